/*
 * One test drives the refund form end to end with Robolectric's Choreographer paused. Screen work
 * therefore advances only through the local waitUntil, which lays out the window and moves the
 * main looper 16 ms at a time. The MockWebServer answers from a fixed map of method and path. The
 * form's intent comes from the Navigator, text is entered through Compose SetText actions, and
 * controls are clicked by label. After validation, the test checks the recorded upload, blob PUT
 * and refund POST in that order, then the result activity opened from the recorded intent, and
 * last the cache after the form is destroyed.
 */
package hr.vellenex.wallet.request.welsavia

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import app.navigation.Navigator
import app.navigation.RequestRefund
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.request.RequestResultActivity
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * A refund request on its screen (RequestWelsaViaActivity, opened by the navigator's RequestRefund with the app's Koin modules):
 * a mobility refund typed in, sent to a bank account with its receipt from the document picker, on a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefundRequestJobTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /** Lays out the screen and moves the clock a frame at a time until [condition]. */
    private fun waitUntil(root: () -> View, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            StartApp.layOut(root())
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    @Test
    fun mobilityRefundIsSentFromTheForm() {
        // With the Choreographer paused, frame callbacks run only when the looper clock is moved,
        // which waitUntil does in 16 ms steps.
        ShadowChoreographer.setPaused(true)
        server.start()
        val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        // The upload answer's direct_upload url points at this server's /blobs/b1, so the file PUT
        // is answered from this map too. Its signed_id is what the refund body must carry.
        val answers = mapOf(
            "GET /api/v0/wallets" to """{"wallets":[{"id":"m1","label":"Bus","type":"MOBILITY","is_activated":true,
                "is_refundable":true,"balance":{"value":12.5,"currency":$euro}}]}""",
            "GET /api/v0/wallets/m1/refund_rules" to
                """{"refund_rules":[{"id":"r1","title":"Public transport","refund_type":"MOBILITY_EXPENSE","description":null}]}""",
            "GET /api/v0/accounts//beneficiaries" to
                """{"beneficiaries":[{"uuid":"ba-1","account_uuid":"acc-1","iban":"HR1210010051863000160","label":"Salary","status":"VALIDATED"}]}""",
            "POST /api/v0/uploads" to """{"id":"b1","key":"k","filename":"receipt.jpg","content_type":"image/jpeg",
                "service_name":"s3","byte_size":4,"checksum":"c","created_at":"2024-03-01T08:00:00Z","signed_id":"signed-b1",
                "attachable_sgid":"g","direct_upload":{"url":"${server.url("/blobs/b1")}","headers":{}}}""",
            "PUT /blobs/b1" to "",
            "POST /api/v0/wallets/m1/refund_requests" to "{}",
        )
        server.dispatcher = object : Dispatcher() {
            // Every known path gets 200 with its body, the PUT an empty one; anything else gets
            // 404.
            override fun dispatch(request: RecordedRequest) =
                answers["${request.method} ${request.requestUrl!!.encodedPath}"]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        val koin = startAppKoin(server)
        // Built by the Navigator, so the activity gets the extras the app itself would give it.
        val intent = koin.get<Navigator>().intentFor(RequestRefund(Wallet(id = "m1", label = "Bus", typeField = "MOBILITY")))
        val form = Robolectric.buildActivity(RequestWelsaViaActivity::class.java, intent).setup()
        val activity = form.get()
        // Read on every call, so each layout and search uses the current decor view.
        val screen = { activity.window.decorView }
        fun shows(text: String) = text in StartApp.screenText(activity)

        // The rule from the server, then the description and amount typed in.
        waitUntil(screen) { shows("Public transport") }
        // Depth-first, a node before its children, so inputs come out in semantics-tree order. The
        // destructuring takes the first two as description and amount, and throws if fewer are
        // found.
        fun SemanticsNode.inputs(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.SetText) != null }) + children.flatMap { it.inputs() }
        val (description, amount) = StartApp.composeRoot(screen())!!.semanticsOwner.unmergedRootSemanticsNode.inputs()
        // The SetText action is invoked directly, as typed input would invoke it.
        description.config[SemanticsActions.SetText].action!!(AnnotatedString("Monthly bus pass"))
        // The 12.50 typed here is expected as 1250 in the request body.
        amount.config[SemanticsActions.SetText].action!!(AnnotatedString("12.50"))
        // The destination: the bank account from the sheet.
        waitUntil(screen) { StartApp.click(activity, "Refund destination placeholder") }
        waitUntil(screen) { StartApp.click(activity, "Salary") }
        // The receipt: the picture menu's gallery, answered by the document picker with a file.
        waitUntil(screen) { StartApp.click(activity, "Refund receipt attachment") }
        waitUntil(screen) { activity.supportFragmentManager.findFragmentByTag("BOTTOM_SHEET") != null }
        val menu = activity.supportFragmentManager.findFragmentByTag("BOTTOM_SHEET") as DialogFragment
        // The menu is a dialog with its own window, so that window's decor view is laid out and
        // searched instead of the activity's.
        waitUntil({ menu.dialog!!.window!!.decorView }) { StartApp.click(menu.dialog!!.window!!.decorView, "Choose from gallery") }
        // The gallery choice is recorded as an activity started for a result; no picker is shown.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val receipt = File(activity.cacheDir, "receipt.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // Delivers the file's URI as the picker's OK result, matched to the recorded request by
        // its intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(receipt)))
        waitUntil(screen) { shows("Receipt numbered 1") }

        waitUntil(screen) { StartApp.click(activity, "Validate") }
        // Validation ends by starting an activity for a result; peek leaves it in place for the
        // read below.
        waitUntil(screen) { shadowOf(activity).peekNextStartedActivityForResult() != null }

        // The receipt uploaded, then the request sent to the bank account; the result screen follows.
        val requests = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }
            .filter { listOf("uploads", "blobs", "refund_requests").any(it.path!!::contains) }.toList()
        // Only upload, blob and refund-request paths are kept, which drops the wallet, rule and
        // beneficiary reads; their order must be upload, PUT, then the request.
        assertEquals(
            listOf("POST /api/v0/uploads", "PUT /blobs/b1", "POST /api/v0/wallets/m1/refund_requests"),
            requests.map { "${it.method} ${it.requestUrl!!.encodedPath}" },
        )
        val body = requests.last().body.readUtf8()
        // The rule id r1, the amount 1250, the description, the signed_id from the upload answer
        // and the beneficiary uuid ba-1.
        listOf("\"r1\"", "1250", "Monthly bus pass", "signed-b1", "ba-1").forEach { assertTrue(body, body.contains(it)) }
        val result = StartApp.open(shadowOf(activity).nextStartedActivityForResult.intent)
        assertTrue(result is RequestResultActivity)
        waitUntil({ result.window.decorView }) { "Dismiss result" in StartApp.screenText(result) }
        // Repeated after waitUntil, so a timeout fails here with the screen text in the message.
        assertTrue(StartApp.screenText(result).toString(), "Dismiss result" in StartApp.screenText(result))

        // The form closed, the receipt's copy made for the upload is deleted.
        activity.finish()
        // Driven through pause, stop and destroy so the form's teardown runs before the cache is
        // listed.
        form.pause().stop().destroy()
        // Only names starting with cacheFile- are checked, so the receipt.jpg the test wrote
        // itself does not count.
        assertEquals(listOf<String>(), activity.cacheDir.list()!!.filter { it.startsWith("cacheFile-") })
    }
}
