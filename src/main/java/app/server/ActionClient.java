/*
 * Runs a two-step exchange with a web service through a shared SoftTokenClient. runSetup posts
 * "ActionSetup" and stores the returned challenge, the factory and shared keys, and the pin mode.
 * runAction then hashes that challenge into R0 to R2, posts "ActionFinalize", and copies the
 * response fields into the client and its session state. When the response carries ms_n above
 * zero, a second "ActionFinalize" round in mode "ms" registers per-service secrets. runSetup, or
 * some other code that sets mode and challenge, must run before runAction.
 */
package app.server;

import app.crypto.CipherUtils;
import app.crypto.HashUtils;
import app.crypto.NonceSource;

public class ActionClient {
    /**
     * Server challenge from the last setup response or ms round. If it is unset, string
     * concatenation puts the text "null" into every hash.
     */
    private String challenge;
    /**
     * Action name sent as the mode parameter. It also picks the key in buildChallengeParams and
     * which state updates follow a successful finalize. It must be non-null before runAction
     * because equals is called on it, and it stays "ms" after a second round.
     */
    String mode;
    private long needSync;
    SoftTokenClient protocol;

    public ActionClient(SoftTokenClient softTokenClient) {
        this.protocol = softTokenClient;
    }

    /**
     * Builds three hashes over challenge;key;X, where X is clientId for R0, the upgrade key for R1
     * and the secret for R2. In "upgrade" mode the key is the upgrade key and the secret first
     * goes through encodeIfNeeded; otherwise the key is the current key. For example, challenge
     * "c", key "k" and clientId "x" give R0 = hash("c;k;x"). The result starts with "&" so it can
     * be appended to the other parameters.
     */
    private String buildChallengeParams(String secret, String clientId) {
        boolean equals = this.mode.equals("upgrade");
        String key = equals ? this.protocol.state.upgradeKey : this.protocol.state.currentKey;
        String upgradeKey = this.protocol.state.upgradeKey;
        if (equals) {
            secret = encodeIfNeeded(secret);
        }
        String r0Source = this.challenge + ";" + key + ";" + clientId;
        SoftTokenClient.debugLog("Computing R0");
        String r0 = HashUtils.hash(r0Source);
        SoftTokenClient.debugLog("Computing R1");
        String r1 = HashUtils.hash(this.challenge + ";" + key + ";" + upgradeKey);
        SoftTokenClient.debugLog("Computing R2");
        String r2 = HashUtils.hash(this.challenge + ";" + key + ";" + secret);
        return "&R0=" + SoftTokenClient.urlEncode(r0) + "&R1=" + SoftTokenClient.urlEncode(r1) + "&R2=" + SoftTokenClient.urlEncode(r2);
    }

    /**
     * When isNotMac is true, the secret is replaced by the decimal text of its checksum; otherwise
     * it is returned unchanged.
     */
    private String encodeIfNeeded(String secret) {
        if (SoftTokenClient.isNotMac()) {
            return "" + HashUtils.checksum(secret);
        }
        return secret;
    }

    /**
     * Passing nulls makes runAction fall back to the client's id, the secret itself and the signed
     * secret.
     */
    public long executeAction(String secret, String extraParams) {
        return runAction(secret, extraParams, null, null, null);
    }

    /**
     * Returns 0 on success and 1 when no response arrives. It returns parseResultCode's value when
     * err is not "OK", and 13 when the ms round fails.
     */
    public long runAction(String secret, String extraParams, String clientId, String secondarySecret, String storageKey) {
        // The secret is signed once here; the signed value is the default storage key and is also
        // the password handed to changePassword.
        String signedSecret = this.protocol.signData(secret);
        if (clientId == null) {
            clientId = this.protocol.clientId();
        }
        if (secondarySecret == null) {
            secondarySecret = secret;
        }
        if (storageKey == null) {
            storageKey = signedSecret;
        }
        String challengeParams = buildChallengeParams(secret, clientId);
        // Lists the ids of messages whose state is 2, each followed by ":". Ids 5 and 7 give
        // "&ack=5:7:", and with none the bare "&ack=" is still sent.
        String ack = "&ack=";
        for (int i = 0; i < this.protocol.state.messageCount; i++) {
            if (this.protocol.state.messageStates[i] == 2) {
                ack = ack + this.protocol.state.messageIds[i] + ":";
            }
        }
        // extraParams is appended raw at the end, so callers supply its leading "&" and any URL
        // encoding.
        String params = "&mode=" + SoftTokenClient.urlEncode(this.mode) + "&id=" + SoftTokenClient.urlEncode(this.protocol.state.deviceId) + "&macid=" + SoftTokenClient.urlEncode(this.protocol.serial) + "&lastsync=" + SoftTokenClient.longToString(this.protocol.state.lastSync) + "&version=" + SoftTokenClient.urlEncode(this.protocol.userAgent) + "&lang=" + SoftTokenClient.urlEncode(this.protocol.language) + challengeParams + ack + extraParams;
        SoftTokenClient softTokenClient = this.protocol;
        XmlNode response = softTokenClient.callWithWarnings(softTokenClient.getWebServiceUrl(), "ActionFinalize", params);
        if (response == null) {
            return 1L;
        }
        String err = response.getChildText("err");
        // Session state is updated from the response even when err reports a failure, because this
        // runs before the error check.
        this.protocol.state.updateFromResponse(response);
        // Any err text other than exactly "OK" counts as failure.
        if (err.compareTo("OK") != 0) {
            return this.protocol.parseResultCode(response, err);
        }
        this.protocol.state.applyResponse(this.protocol, response, storageKey);
        if (this.mode.equals("password")) {
            this.protocol.state.changePassword(signedSecret, storageKey);
        }
        if (!this.mode.equals("messages")) {
            this.protocol.state.pendingMessages = 0L;
        }
        if (this.mode.equals("upgrade")) {
            this.protocol.state.upgradeRequired = false;
        }
        // Activation without a secondary secret sets pinState to 1, but only when the pin mode
        // from setup is 0.
        if (this.mode.equals("activate") && secondarySecret.isEmpty()) {
            SoftTokenClient activating = this.protocol;
            if (activating.syncMode == 0) {
                activating.state.pinState = 1L;
            }
        }
        // Under pin mode 2, addService and synchro clear pinState and store the signed secret as
        // the new password.
        if (this.mode.equals("addService") || this.mode.equals("synchro")) {
            SoftTokenClient syncing = this.protocol;
            if (syncing.syncMode == 2) {
                ClientSession clientSession = syncing.state;
                clientSession.pinState = 0L;
                clientSession.changePassword(signedSecret, storageKey);
            }
        }
        this.protocol.payload = response.getChildText("code");
        this.protocol.encryptionLevel = response.getChildLong("defi");
        this.protocol.responseBody = response.getChildText("format");
        String serviceId = response.getChildText("serviceid");
        SoftTokenClient owner = this.protocol;
        owner.retryCount = owner.state.findService(serviceId);
        this.protocol.synchroCode = response.getChildText("action");
        this.protocol.pinCode = response.getChildText("alias");
        this.protocol.deviceSecret = response.getChildText("context");
        String context = this.protocol.deviceSecret;
        // Reads the string's characters as ISO-8859-1 bytes and decodes those bytes as UTF-8, so
        // UTF-8 text that arrived as Latin-1 characters becomes readable. On failure the raw text
        // is kept and a trace is set.
        if (context != null) {
            try {
                this.protocol.deviceSecret = new String(context.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Throwable ignored) {
                SoftTokenClient.setTrace("catch pushContext in utf-8");
            }
        }
        // The second round uses the new challenge and secondarySecret, and mode "ms" makes the
        // hashes use the current key.
        long msCount = response.getChildLong("ms_n");
        if (msCount > 0) {
            this.challenge = response.getChildText("challenge");
            XmlNode[] msIds = response.getChildren("ms_id");
            XmlNode[] msKeys = response.getChildren("ms_key");
            this.mode = "ms";
            String msChallengeParams = buildChallengeParams(secondarySecret, this.protocol.clientId());
            String msParams = "&ms_n=" + msCount;
            NonceSource nonceSource = new NonceSource();
            // For each index, a random hex value is encrypted with that service's ms_key, first
            // decrypted with the factory key, and sent as ms_val. A value derived from it with
            // storageKey is stored locally under the ms_id. The response needs at least ms_n
            // entries of each list, or indexing fails.
            for (int i = 0; i < msCount; i++) {
                String randomHex = TokenUtils.randomHex(nonceSource);
                String encryptedValue = CipherUtils.encrypt(randomHex, CipherUtils.decrypt(msKeys[i].getText(), this.protocol.state.factoryKey));
                String decryptHex = TokenUtils.decryptHex(randomHex, storageKey);
                String text = msIds[i].getText();
                this.protocol.state.putSecret(text, decryptHex);
                msParams = msParams + "&ms_id" + i + "=" + text + "&ms_val" + i + "=" + encryptedValue;
            }
            // Unlike the first request, this one carries no version, lang or ack parameters.
            String msRequest = "&mode=" + SoftTokenClient.urlEncode(this.mode) + "&id=" + SoftTokenClient.urlEncode(this.protocol.state.deviceId) + "&macid=" + SoftTokenClient.urlEncode(this.protocol.serial) + "&lastsync=" + SoftTokenClient.longToString(this.protocol.state.lastSync) + msChallengeParams + msParams;
            SoftTokenClient msClient = this.protocol;
            XmlNode msResponse = msClient.callWithWarnings(msClient.getWebServiceUrl(), "ActionFinalize", msRequest);
            // Returns 13 for either failure; the state changes from the first round are not
            // undone.
            if (msResponse == null) {
                return 13L;
            }
            if (msResponse.getChildText("err").compareTo("OK") != 0) {
                return 13L;
            }
            this.protocol.state.applyResponse(this.protocol, msResponse, storageKey);
        }
        return 0L;
    }

    /**
     * Sets mode and posts "ActionSetup", returning 1, parseResultCode's value or 0 just as
     * runAction does. On success it stores the challenge that the next runAction hashes.
     */
    public long runSetup(String mode, String extraParams) {
        this.mode = mode;
        String params = "&mode=" + SoftTokenClient.urlEncode(this.mode) + "&id=" + SoftTokenClient.urlEncode(this.protocol.state.deviceId) + "&macid=" + SoftTokenClient.urlEncode(this.protocol.serial) + "&lastsync=" + SoftTokenClient.longToString(this.protocol.state.lastSync) + "&version=" + SoftTokenClient.urlEncode(this.protocol.userAgent) + extraParams;
        SoftTokenClient softTokenClient = this.protocol;
        XmlNode response = softTokenClient.callWithWarnings(softTokenClient.getWebServiceUrl(), "ActionSetup", params);
        if (response == null) {
            return 1L;
        }
        String err = response.getChildText("err");
        this.protocol.state.updateFromResponse(response);
        if (err.compareTo("OK") != 0) {
            return this.protocol.parseResultCode(response, err);
        }
        this.challenge = response.getChildText("challenge");
        this.needSync = response.getChildLong("needsync");
        String factoryKey = response.getChildText("Kfact");
        // An empty Kfact keeps the stored factory key; a non-empty one replaces it and is saved.
        if (factoryKey.length() > 0) {
            ClientSession clientSession = this.protocol.state;
            clientSession.factoryKey = factoryKey;
            clientSession.saveFactoryKey();
        }
        this.protocol.sharedKey = response.getChildText("Kiw");
        // Kiw is decrypted after the factory-key update above, so it uses a key delivered in the
        // same response.
        if (this.protocol.sharedKey.length() > 0) {
            SoftTokenClient keyOwner = this.protocol;
            keyOwner.sharedKey = CipherUtils.decrypt(keyOwner.sharedKey, keyOwner.state.factoryKey);
        }
        // pinmode is stored as syncMode, which runAction checks in its activate, addService and
        // synchro branches.
        this.protocol.syncMode = response.getChildLong("pinmode");
        String serviceId = response.getChildText("serviceid");
        SoftTokenClient owner = this.protocol;
        owner.retryCount = owner.state.findService(serviceId);
        this.protocol.synchroCode = response.getChildText("action");
        this.protocol.pinCode = response.getChildText("alias");
        return 0L;
    }
}
