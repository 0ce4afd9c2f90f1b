// Stand-in for the soft-token SDK client (strong customer authentication: device enrolment, one-time
// seals, synchronisation) whose copy in src/main/java/app/server can't be built: its session state and
// crypto classes are not in the tree. Called members only. The enrolment is kept on the device
// (StorageDataGet/loadData); each action is set up and finalized with the token server at serverUrl
// (?action=ActionSetup|ActionFinalize&mode=...), which answers in XML (<err>OK</err>, <challenge>,
// and at activation the device <key>). A seal is an HMAC-SHA256 code over the server's challenge and
// the operation, under the device key. Return codes are the SDK's (0 success, 1 no server, ...).
package app.server

import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

class SoftTokenClient {
    var serverUrl = ""
    var userAgent = ""
    var timeout = 10000L
    var serial = ""
    private var login = ""
    private var deviceId = ""
    private var key = ""
    private var mode = ""
    private var challenge = ""

    /** Bits 0-1 set once the last seal produced a code. */
    var sealStatus = 0L
        private set
    var otp: String = ""
        private set

    /** 1 when this device is enrolled, as the SDK reports it. */
    val isBlocked: Long get() = if (key.isEmpty()) 0 else 1
    val slotCount: Long get() = if (key.isEmpty()) 0 else 1

    fun setIdentity(login: String, deviceId: String) {
        this.login = login.take(64)
        this.deviceId = deviceId.take(64)
    }

    /** Restores the enrolment saved by [StorageDataGet]; 0 when it holds one, 3 otherwise. */
    fun loadData(data: String): Long {
        key = data.split(';').takeIf { it.size == 3 && it[0] == login }?.get(2).orEmpty()
        return if (key.isEmpty()) 3 else 0
    }

    fun StorageDataGet(): String = if (key.isEmpty()) "" else "$login;$deviceId;$key"

    fun requestActivation(activationCode: String): Long = setup("activate", "code" to activationCode)

    fun activate(activationCode: String, pin: String, name: String): Long =
        finalize("activate", "code" to activationCode, "name" to name) { key = it.text("key") }

    fun requestSeal(slot: Int): Long = if (slot !in 0 until slotCount) 14 else setup("seal")

    fun seal(slot: Int, pin: String, payload: String): Long {
        if (slot !in 0 until slotCount) return 14
        return finalize("seal") {
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }
            val digest = mac.doFinal("$challenge:$payload".toByteArray())
            otp = digest.take(8).joinToString("") { "%02x".format(it) }.toULong(16).rem(100_000_000UL)
                .toString().padStart(8, '0')
            sealStatus = 3
        }
    }

    fun startSynchro(): Long = if (key.isEmpty()) 14 else setup("synchro")

    fun synchronize(pin: String?): Long = finalize("synchro") {}

    private fun setup(mode: String, vararg args: Pair<String, String>): Long {
        this.mode = mode
        return call("ActionSetup", mode, args) { challenge = it.text("challenge") }
    }

    private fun finalize(mode: String, vararg args: Pair<String, String>, onOk: (Element) -> Unit): Long {
        if (this.mode != mode) return 19
        this.mode = ""
        return call("ActionFinalize", mode, args, onOk)
    }

    private fun call(action: String, mode: String, args: Array<out Pair<String, String>>, onOk: (Element) -> Unit): Long {
        val url = serverUrl.toHttpUrl().newBuilder()
            .addQueryParameter("action", action)
            .addQueryParameter("mode", mode)
            .addQueryParameter("id", "$login/$deviceId")
            .addQueryParameter("macid", serial)
            .addQueryParameter("version", userAgent)
            .apply { args.forEach { (name, value) -> addQueryParameter(name, value) } }
            .build()
        val client = OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS).build()
        val body = try {
            client.newCall(Request.Builder().url(url).post(ByteArray(0).toRequestBody()).build()).execute()
                .use { response -> response.body?.string()?.takeIf { response.isSuccessful } }
        } catch (e: java.io.IOException) {
            null
        } ?: return 1
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(body.byteInputStream()).documentElement
        val err = root.text("err")
        if (err != "OK") return resultCode(err)
        onOk(root)
        return 0
    }

    private fun Element.text(name: String): String =
        getElementsByTagName(name).item(0)?.textContent.orEmpty()

    private fun resultCode(err: String): Long = when (err) {
        "NOK:CODE" -> 2
        "NOK:SN" -> 3
        "NOK:ACCESS" -> 4
        "NOK:VERSION" -> 5
        "NOK_BLOCKED", "OK:BLOCKED" -> 7
        "NOK:STATE" -> 8
        "NOK:NODEVICE" -> 9L.also { key = "" }
        "NOK:NOCA" -> 10
        "NOK:NOSRV" -> 11
        "NOK:PINREUSED" -> 12
        "NOK:SYNCHROFAILED" -> 13
        "NOK:FORBIDDEN" -> 14
        "NOK:PINREFUSED" -> 15
        "NOK:TIMEOUT" -> 16
        else -> 999
    }
}
