package app.server;

import crypto.CipherUtils;
import crypto.HashUtils;
import java.util.Vector;

/**
 * Client facade for the token service: device activation, seal (OTP)
 * generation and synchronisation against the configured server.
 *
 * <p>Typical consumer flow:
 *
 * <pre>
 *   SoftTokenClient t = new SoftTokenClient();
 *   t.setServerUrl(url);
 *   t.setIdentity(login, deviceId);
 *
 *   // one-time device activation
 *   long rc = t.requestActivation(activationCode);
 *   if (rc == 0) {
 *      rc = t.activate(activationCode, pin, deviceLabel);
 *   }
 *
 *   // OTP generation
 *   rc = t.requestSeal(slot);
 *   if (rc == 0) {
 *      rc = t.seal(slot, pin, challenge);
 *      String code = t.getOtp();
 *   }
 * </pre>
 *
 * <p>The transport can be replaced by setting {@link #caller} to a custom
 * {@link ServiceTransport}.
 */
public class SoftTokenClient {

   String userAgent = "";
   String pinCode;
   int sealCount;
   String synchroCode;
   String deviceSecret;

   String platformName;
   long retries;

   int lastSealStatusBitmask;

   String login;
   String deviceId;
   String sharedKey;
   String serial;
   String language;
   boolean locked;

   /**
    * Enables debug logging via {@link #debugLog(String)} when set to
    * {@code true}. Defaults to {@code false}.
    */
   static boolean debug = false;

   /**
    * Records a diagnostic message to the platform output stream when
    * {@link #debug} is enabled.
    *
    * @param msg the message to emit
    */
   public static void debugLog(String msg) {
      if (debug)
         printLine(msg);
   }

   /**
    * Writes a message to the standard output stream.
    *
    * @param msg the message to emit
    */
   public static void printLine(String msg) {
      System.out.println(msg);
   }

   /** Default platform identifier. */
   static String platform = "android";

   /** Last trace label; see {@link #setTrace(String)}. */
   static String trace = "";

   /**
    * Updates the in-memory trace value. A debugger can read this field from
    * any breakpoint to inspect the last diagnostic milestone reached by the
    * client.
    *
    * @param str trace label to record
    */
   public static void setTrace(String str) {
      trace = str;
   }

   /** Current session state of the client. */
   ClientSession state = null;
   long cardStatus = 0;
   long callCounter = 0;
   long warningCode = 0;
   /**
    * Server base URL. Set via {@link #setServerUrl(String)}.
    */
   String serverUrl = "http://127.0.0.1:8080";
   /** Call timeout passed to the transport. Defaults to 10000. */
   long timeout = 10000L;

   /** Transport for all outbound service calls. Defaults to {@link HttpServiceTransport}. */
   public ServiceTransport caller = null;

   /** Accumulates log lines emitted by {@link #appendLog(String)}. */
   public String log = "log";

   // to allow information about warning
   Vector warnings = null;

   /**
    * Handler of the pending two-phase operation (activation, seal or
    * synchronisation). {@code null} when no operation is in progress.
    */
   ActionClient pendingRequest;
   String lastSecurityMarkup;
   long safetyViolationLevel = -1;
   String schemeId;
   public static String otp;

   long sealStatus;
   long syncMode;

   long encryptionLevel;
   /**
    * Constructs a new client instance with default settings.
    *
    * <p>{@link #serverUrl} defaults to {@code "http://127.0.0.1:8080"}.
    * Override it with {@link #setServerUrl(String)} after construction.
    */
   public SoftTokenClient() {
      cardStatus = 0;
      state = null;
      warnings = null;
      serverUrl = "http://127.0.0.1:8080";
      caller = null;
      timeout = 10000;
      retries = 0;
      language = "fr";
      pinCode = "";
      synchroCode = "";
      deviceSecret = "";
      sealCount = 0;
      locked = false;
      platformName = SoftTokenClient.platform;

      log = "log";
      caller = null;
   }

   /** Starts a new, empty list of server warnings. */
   private void resetWarnings() {
      warnings = new Vector();
   }

   public static String longToString(long value) {
      return "" + value;
   }

   /**
    * Percent-encodes a value fragment for safe use inside an
    * HTTP request parameter string.
    */
   public static String urlEncode(String value) {
      return TokenUtils.percentEncode(value);
   }

   private boolean stateMismatch(boolean expectBlocked, boolean expectAttach, boolean expectCa) {
      if (expectBlocked != (isBlocked() == 1))
         return true;

      if (expectAttach != (getState() == 1))
         return true;
      if (expectCa != (isReady() == 1))
         return true;
      return false;
   }

   /**
    * Returns {@code true} when the {@code Build-Mac} flag of the build
    * properties is not set.
    */
   public static boolean isNotMac() {
      return !BuildInfo.isMacRequired();
   }

   /**
    * Returns the {@code Build-Mac} flag of the build properties.
    */
   public static boolean isMac() {
      return BuildInfo.isMacRequired();
   }

   private static String buildVersion() {
      return BuildInfo.getBuildVersion();
   }

   /** Returns the build version of the library. */
   public static String version() {
      String vbuild = buildVersion();
      return vbuild;
   }

   /** Sets the server base URL. Call before any network operation. */
   public void setServerUrl(String url) {
      this.serverUrl = url;
   }

   public void setTimeout(long t) {
      timeout = t;

   }

   /**
    * Maps the {@code result} attribute of a server response to a client
    * return code, updating internal state flags as required.
    *
    */
   long parseResultCode(XmlNode root, String result) {
      long returntype = 999;
      if (result.compareTo("NOK:VERSION") == 0) {
         returntype = 5;
         state.versionError = 1;

         state.save();
      } else if (result.compareTo("NOK:CODE") == 0) {
         returntype = 2;
      } else if (result.compareTo("NOK:SN") == 0) {
         returntype = 3;
      } else if (result.compareTo("NOK_BLOCKED") == 0 || result.compareTo("OK:BLOCKED") == 0) {
         returntype = 7;
         state.blocked = 1;
         state.save();
      } else if (result.compareTo("NOK:ACCESS") == 0) {
         returntype = 4;
      } else if (result.compareTo("NOK:STATE") == 0) {
         returntype = 8;
      } else if (result.compareTo("NOK:NODEVICE") == 0) {
         returntype = 9;
         this.initState();
      } else if (result.compareTo("NOK:NOCA") == 0) {
         returntype = 10;
      } else if (result.compareTo("NOK:NOSRV") == 0) {
         returntype = 11;
      } else if (result.compareTo("NOK:FORBIDDEN") == 0) {
         returntype = 14;

      } else if (result.compareTo("NOK:PINREUSED") == 0) {
         returntype = 12;
      } else if (result.compareTo("NOK:PINREFUSED") == 0) {

         returntype = 15;
      } else if (result.compareTo("NOK:TIMEOUT") == 0) {
         returntype = 16;
      } else if (result.compareTo("NOK:URL") == 0) {
         returntype = 17;
      } else if (result.compareTo("NOK:SYNCHROFAILED") == 0) {
         returntype = 13;
      } else if (result.compareTo("NOK:MAXNBTOOLS") == 0) {

         returntype = 25;
      } else if (result.compareTo("NOK:NOPUSH") == 0) {

         state.blocked = 0;
         state.save();
         return 999;

      } else if (result.compareTo("NOK:BIOKEY") == 0) {
         returntype = 26;
      } else if (result.compareTo("NOK:ERR1") == 0) {
         returntype = 27;
      } else if (result.startsWith("NOK")) {
         returntype = 999;
      } else
         returntype = 1;
      return returntype;
   }

   /**
    * Produces the digest of a value bound to this client's identifier.
    *
    * @param xmlValues value to digest together with {@link #clientId()}
    * @return digest string
    */
   public String signData(String xmlValues) {
      String data4 = xmlValues + ";" + this.clientId();
      return HashUtils.hashString(data4);

   }

   /**
    * Builds the {@code login/deviceId/serial} compound identifier of this
    * client.
    */
   public String clientId() {
      String dbname = this.login + "/" + this.deviceId + "/" + state.serial;
      return dbname;
   }

   /**
    * Appends a line to the {@link #log} buffer.
    *
    * <p>The message is also passed to {@link #debugLog(String)}; it is only
    * written to the platform output stream when {@link #debug} is {@code true}.
    *
    * @param msg the message to record
    */
   public void appendLog(String msg) {
      debugLog(msg);
      this.log = this.log + msg + "\n";
   }

   /** Clears the accumulated diagnostic log. */
   public void clearLog() {
      this.log = "";
   }

   /**
    * Sends an action to the server and parses the response, storing any
    * {@code <warning>} blocks in {@link #warnings}.
    *
    * @param section server path appended to the base URL
    * @param action  action name
    * @param args    additional query parameters
    * @return the root node of the response, or {@code null} on failure
    */
   XmlNode callWithWarnings(String section, String action, String args) {
      String acti = this.serverUrl;

      // a server URL stored in the session overrides the configured one
      String url = state.serverUrl.length() > 0 ? state.serverUrl : acti;
      url += section;
      XmlNode root = callService(url, action, args);
      if (root == null)
         return null;
      XmlNode messagesnode[] = root.getChildren("warning");

      for (int j = 0; j < messagesnode.length; j++) {
         XmlNode child = messagesnode[j];
         String code = child.getChildText("code");
         ServiceWarning message = new ServiceWarning(code);
         XmlNode arg[] = child.getChildren("arg");
         for (int i = 0; i < arg.length; i++) {
            XmlNode ctx = arg[i];
            message.addArg(ctx.getText());
         }
         warnings.addElement(message);
      }
      return root;
   }

   /**
    * Sends an action to the server and parses the response.
    *
    * <p>Uses {@link HttpServiceTransport} by default. Set {@link #caller} to a
    * custom {@link ServiceTransport} implementation to replace the transport layer.
    *
    * @param service full service URL including the section path
    * @param action  action name
    * @param args    additional query parameters
    * @return the root node of the response, or {@code null} on failure
    */
   XmlNode callService(String service, String action, String args) {

      debugLog(service + "?action=" + action + args);
      if (caller == null)
         caller = new HttpServiceTransport();
      String result = caller.post(service + "?action=" + action + args, this.timeout);
      if (result == null) {
         debugLog("WebServiceCall returns null");
         return null;
      }
      debugLog(result);
      XmlNode root = XmlNode.parse(result);
      return root;
   }

   /**
    * Second leg of the activation, after a successful
    * {@link #requestActivation}.
    *
    * @param params activation code issued by the server
    * @param pin    PIN chosen by the user
    * @param name   human-readable label for this client instance
    * @return {@code 0} on success; non-zero server/client error code otherwise
    */
   public long activate(String params, String pin, String name) {

      resetWarnings();

      if (pendingRequest.mode.equals("activate") == false)
         return 19;

      long code;

      if (isBlocked() == 1)
         return 14;

      if (!TokenUtils.isValidPin(this, pin))
         return 15;

      // new random serial for this activation
      state.serial = TokenUtils.randomHex(null);

      String kma = this.signData(pin);

      String pinMC = CipherUtils.encryptPin(pin, sharedKey);
      String kmacrypt = CipherUtils.encryptKma(kma, sharedKey);

      debugLog("Kmacrypt=" + kmacrypt);
      String ficname = this.clientId();
      String args = "&serial=" + urlEncode(ficname) + "&code=" + urlEncode(params) + "&Kma=" + urlEncode(kmacrypt)
              + "&pin=" + urlEncode(pinMC) + "&name=" + urlEncode(name);

      code = pendingRequest.runAction("", args, null, pin, kma);
      pendingRequest = null;
      System.gc();

      return code;
   }

   /**
    * First leg of the two-phase activation: sends the activation code to the
    * server.
    *
    * @param activationCode activation code issued by the server
    * @return {@code 0} on success; non-zero server/client error code otherwise
    */
   public long requestActivation(String activationCode) {
      resetWarnings();
      if (isBlocked() == 1)
         return 14;

      pendingRequest = new ActionClient(this);

      long code = pendingRequest.runSetup("activate", "&code=" + urlEncode(activationCode));
      state.blocked = 0;
      return code;
   }

   /** Initializes a fresh client session state and saves it. */
   public void initState() {

      state = new ClientSession("", this);

      state.save();
   }

   /**
    * Sets the user-agent sent in each server request. The build version is
    * appended after a slash.
    *
    * @param userAgent application agent name
    */
   public void setUserAgent(String userAgent) {
      this.userAgent = userAgent + "/" + buildVersion();
   }

   /**
    * Sets the login and device identifier used to identify this token.
    *
    * <p>Both arguments are truncated to 64 characters if necessary.
    *
    * @param login  login / alias of the token owner
    * @param serial device identifier
    */
   public void setIdentity(String login, String serial) {
      if (login.length() > 64)
         login = login.substring(0, 64);
      if (serial.length() > 64)
         serial = serial.substring(0, 64);
      this.login = login;
      this.deviceId = serial;
      this.serial = "0";
   }

   /**
    * @return {@code 1} when the session state is valid, {@code 0} otherwise
    */
   public long isBlocked() {
      if (state.isValid())
         return 1;
      return 0;
   }

   /**
    * @return the blocked flag of the current {@link ClientSession}
    */
   public long getState() {
      return state.blocked;
   }

   /** Stores the device serial number supplied by the caller. */
   public void setSerial(String serial) {
      this.serial = serial;
   }

   /**
    * @return {@code 1} when the session is flagged ready; {@code 0} otherwise
    */
   public long isReady() {
      if (state.ready)
         return 1;
      return 0;
   }

   /** Convenience overload using key type 0. */
   public long seal(int serial, String pin, String payload) {
      long conf2 = 0;
      return this.seal(serial, pin, conf2, payload);
   }

   /**
    * Second leg of the two-phase seal operation. Computes a one-time
    * passcode for the key slot {@code serial}, using the {@code pin} and the
    * client provided {@code payload}.
    *
    * @param serial  target key slot index (0-based)
    * @param pin     PIN of the user
    * @param conf2   key type
    * @param payload challenge appended to the decrypted key material
    */
   public long seal(int serial, String pin, long conf2, String payload) {
      if (isMac() == false) {
         return 14;
      }
      resetWarnings();
      if (pendingRequest == null || (pendingRequest.mode.equals("seal") == false)) {
         return 19;
      }
      long code = 0;
      if (this.stateMismatch(true, false, false))
         return 14;

      if (serial < 0 || serial >= state.keyCount) {

         return 14;
      }

      code = pendingRequest.executeAction(pin, "&sid=" + state.serviceIds[serial] + "&keytype=" + conf2);
      pendingRequest = null;
      System.gc();
      if (code != 0) {
         return code;
      }

      String kit = state.getKey(state.serviceIds[serial]);

      String kp = this.signData(pin);

      if (encryptionLevel > 0) {
         kit = TokenUtils.encryptText(kit, kp);
      }
      String s4 = state.seed + ":" + encryptionLevel + ":" + kit;


      long ims4 = TokenUtils.crcTag(s4);

      sealStatus = 3;


      String ot = TokenUtils.encryptText(state.encryptedKeys[serial], kp);
      String im3 = ot + ":" + payload;


      long im3crc = TokenUtils.crcLong(im3);
      debugLog("im3=" + im3crc);
      long bcrc = im3crc & 0x1fff;

      // the low 13 bits of im3crc are appended to ims4, the remaining bits are
      // interleaved with it into two decimal halves
      long betat1 = (ims4 * 8192L) + (bcrc);
      long alfa = ((im3crc >> 13) & 0x5555555555555L) | (betat1 & 0xaaaaaaaaaaaaaL);
      long beta = (((im3crc >> 13) & 0x2aaaaaaaaaaaaL) | (betat1 & 0x5555555555555L));

      otp = ActivityDetailLoaded.format(alfa, 10);
      otp += ActivityDetailLoaded.format(beta, 10);
      return 0;
   }

   /**
    * First leg of the two-phase seal operation for the key slot
    * {@code serial}.
    *
    * @param serial target key slot index (zero-based)
    * @return {@code 0} when the slot was accepted; non-zero error code otherwise
    */
   public long requestSeal(int serial) {
      if (isMac() == false) {
         return 14;
      }
      resetWarnings();
      long code = 0;
      if (this.stateMismatch(true, false, false))
         return 14;

      if (serial < 0 || serial >= state.keyCount)
         return 14;

      pendingRequest = new ActionClient(this);
      code = pendingRequest.runSetup("seal", "&sid=" + state.serviceIds[serial]);

      return code;
   }

   /** Returns the synchronisation mode. */
   public long getSyncMode() {
      return syncMode;
   }

   /**
    * Returns the one-time password produced by the last successful {@link #seal} call.
    *
    */
   public String getOtp() {
      if ((sealStatus & 0x03) == 0)
         return null;
      return otp;
   }

   /**
    * Returns the seal status bitmask set by the last {@link #seal} call.
    */
   public long getSealStatus() {
      return sealStatus;
   }

   /**
    * Returns the slot count reported by the current session state.
    */
   public long getSlotCount() {
      long result = -1;
      result = state.getSlotCount();
      return result;
   }

   /**
    * Returns the key identifier reported by the current session state.
    */
   public String getKeyId() {
      return state.getKeyId();
   }

   /**
    * Restores client session state from a previously serialised snapshot.
    *
    * @return {@code 0} when the restored state is valid, {@code 3} otherwise
    */
   public long loadData(String dataIn) {
      clearLog();
      appendLog("data=");
      String data = XmlNode.replaceAll(dataIn, "&&", ", ");
      appendLog(data);
      state = new ClientSession(dataIn, this);
      if (state.isValid())
         return 0;
      else
         return 3;
   }

   /**
    * Second leg of the two-phase synchronisation, after {@link #startSynchro()}.
    */
   public long synchronize(String pin) {

      resetWarnings();
      if (pendingRequest.mode.equals("synchro") == false)
         return 19;

      if (this.stateMismatch(true, false, false))
         return 14;
      long acode = 0;

      if (syncMode == 2) {
         String kma = this.signData(pin);

         String pinMC = CipherUtils.encryptPin(pin, sharedKey);
         String kmacrypt = CipherUtils.encryptKma(kma, sharedKey);
         acode = pendingRequest.runAction("", "&Kma=" + urlEncode(kmacrypt) + "&pin=" + urlEncode(pinMC), null, pin,
                 kma);
         pendingRequest = null;
         System.gc();

         return acode;

      } else {
         acode = pendingRequest.executeAction(pin, "");
         pendingRequest = null;
         System.gc();
         return acode;
      }
   }

   /**
    * First leg of the two-phase synchronisation.
    */
   public long startSynchro() {
      resetWarnings();
      if (this.stateMismatch(true, false, false))
         return 14;
      long code = 0;

      pendingRequest = new ActionClient(this);
      code = pendingRequest.runSetup("synchro", "");

      return code;
   }

   /**
    * Returns the web service URL from the build properties.
    *
    */
   public String getWebServiceUrl() {
      return BuildInfo.getWebServiceUrl();
   }

}
