/*
 * Puts RefundRequestsList in a themed ComposeView inside a Robolectric activity, with Koin started
 * against a MockWebServer. The server's dispatcher answers the wallet's request list, a single
 * request and its cancel call, and answers 404 to anything else. One test checks the order of
 * groups and rows. The other opens a request's detail, taps its help twice and cancels the
 * request. Koin is stopped and the server shut down after each test.
 */
package app.refunds

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import app.toast.DSScaffold
import app.toast.rememberDSScaffoldState
import designsystem.theme.setThemedContent
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.wallet.Wallet
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The refund requests tab of a benefit wallet: the list's view model (the app's Koin, through ProviderRegistry)
 * pages the wallet's requests from a MockWebServer (GET v0/wallets/{id}/refund_requests) and the list shows them under
 * their groups' headers, the open ones first; a tapped request's detail cancels it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefundRequestsListJobTest {
    private val server = MockWebServer()
    /**
     * Incremented by the list's goToHelpScreen callback, so each help tap can be counted.
     */
    private var helpOpened = 0

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
    /**
     * Every request shares the creation time, the amounts and the refund rule, so its status alone
     * decides which group it falls under.
     */
    private fun request(id: String, message: String, status: String) =
        """{"id":"$id","message":"$message","status":"$status","created_at":"2024-03-01T08:00:00Z",
           "amounts":{"requested":null,"validated":null,"refunded":{"value":0,"currency":$euro}},"attachments":[],
           "refund_rule":{"id":"r1","title":"Public transport","description":null,"refund_type":"DEFAULT"}}"""

    /** The wallet's refund requests tab in a DSScaffold, its requests answered by the server. */
    private fun openTheList(): ComponentActivity {
        server.dispatcher = object : Dispatcher() {
            // The match uses the method plus the encoded path, which leaves out the query, so
            // paging parameters on the list call still match.
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "GET /api/v0/wallets/s1/refund_requests" -> MockResponse().setBody(
                    """{"meta":{"current_page":1,"has_next":false,"total_count":2,"total_pages":1,"per_page":20},
                       "data":[${request("rq1", "Gym card", "CLOSED")},${request("rq2", "Bus pass", "PENDING")}]}""")
                "GET /api/v0/wallets/s1/refund_requests/rq2" -> MockResponse().setBody(request("rq2", "Bus pass", "PENDING"))
                "POST /api/v0/refund_requests/rq2/cancel" ->
                    MockResponse().setBody("""{"refund_request":${request("rq2", "Bus pass", "CANCELED")}}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        // The dispatcher is set before the server starts, and the server is started before
        // startAppKoin receives it.
        server.start()
        startAppKoin(server)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The id "s1" is the wallet id in every path the dispatcher answers.
        val wallet = Wallet(id = "s1", label = "Sport", typeField = "SUBVENTION")
        activity.setContentView(ComposeView(activity).apply {
            setThemedContent {
                val state = rememberDSScaffoldState()
                DSScaffold(state) { RefundRequestsList(wallet, state, goToHelpScreen = { helpOpened++ }, openExternalUrl = {}) }
            }
        })
        return activity
    }

    @Test
    fun theListShowsTheWalletsRefundRequestsByGroup() {
        val activity = openTheList()
        // Reads the screen text, then lays out the decor view so the next read sees composed
        // changes.
        fun shown() = StartApp.screenText(activity).also { StartApp.layOut(activity.window.decorView) }
        waitUntil { "Gym card" in shown() }

        // The server sends the CLOSED "Gym card" first, yet the PENDING "Bus pass" must appear
        // first, under "In progress", with "Closed" below it.
        assertEquals(listOf("In progress", "Bus pass", "Closed", "Gym card"),
            shown().filter { it in listOf("In progress", "Bus pass", "Closed", "Gym card") })
    }

    /** A tapped request's detail shows over the list, its help opens the help each time it is tapped, and its "Cancel request" cancels it on the server. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTappedRequestsDetailShowsAndCancelsTheRequest() {
        val activity = openTheList()
        val root = activity.window.decorView
        // The click is retried until the row is on screen and the click succeeds.
        waitUntil(root) { StartApp.click(activity, "Bus pass") }
        waitUntil(root) { "Cancel request" in StartApp.screenText(activity) }
        // NATIVE graphics mode on this test makes the saved screenshot a real rendering of the
        // detail.
        StartApp.screenshot(activity, File("target/refund-request-detail.png"))
        // tapped is 0 and then 1, and each tap waits until the counter passes it, so each tap must
        // open the help once.
        repeat(2) { tapped -> assertTrue(StartApp.click(activity, "Redeem benefit help")); waitUntil(root) { helpOpened > tapped } }
        // Exactly 2 shows that no tap opened the help twice.
        assertEquals(2, helpOpened)
        assertTrue(StartApp.screenText(activity).toString(), StartApp.click(activity, "Cancel request"))

        // Takes every recorded request until none arrives within a second, which ends the
        // sequence. The list also holds the earlier list and detail calls.
        val requests = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.map { "${it.method} ${it.path}" }.toList()
        assertTrue(requests.toString(), "POST /api/v0/refund_requests/rq2/cancel" in requests)
        waitUntil(root) { "Refund request sent" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "Refund request sent" in StartApp.screenText(activity))
    }
}
