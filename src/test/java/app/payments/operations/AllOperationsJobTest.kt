package app.payments.operations

import android.app.Application
import android.widget.TextView
import app.operations.OperationListItem
import app.operations.PaymentItem
import app.operations.SectionMonthItem
import app.operations.SectionTitleItem
import com.almetix.designsystem.interop.DSButtonView
import hr.vellenex.cashflow.payment.DeclinePaymentDialog
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.client.signedIn
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.wallet.multi.AllOperationsActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import app.wallet3.OperationRequestRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * All operations across wallets: the wallet module's OperationsViewModel (through ProviderRegistry) lists the
 * pending payment requests, then the operations by month, from GET v0/operation_requests and GET v3/user/operations
 * on a MockWebServer; AllOperationsActivity shows those rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AllOperationsJobTest {
    private val server = MockWebServer()
    private val screens = mutableListOf<ActivityController<AllOperationsActivity>>()
    private val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""

    /**
     * Closes the screens and runs what they left on the main looper: Compose's UI dispatcher is shared by the class's
     * tests, and what it posted is dropped when Robolectric clears the looper between tests. It then waits for its own
     * frame, due at the ended test's clock, which Robolectric sets back, so the next test's screen would not redraw
     * until its clock got there (ChannelCustomizationJobTest idles its screens' work for the same reason).
     */
    @After
    fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
        server.shutdown()
    }

    private fun operation(id: String, name: String, date: String) =
        """{"id":"$id","type":"Operations::Merchant","display_type":"Card payment","name":"$name","message":null,
           "debitor":null,"creditor":null,"initiator":null,"amount":{"value":-1250,"currency":$euro},"date":"$date",
           "small_icon":null,"large_icon":null,"requests_in_progress":[],"tag":null,"transactions":[{"type":"ORIGIN",
           "status":"CAPTURED","amount":{"value":-1250,"currency":$euro},"wallet":null,"date":"$date"}],
           "available_support_tickets_requests":{}}"""

    private val ana = """{"id":"u-1","name":"Ana"}"""
    private val luka = """{"id":"u-2","name":"Luka"}"""

    /** A pending request of 20 € that [payee] sent to [payer]. */
    private fun paymentRequest(payer: String, payee: String) =
        """{"id":"or1","payment_request_id":"pr1","type":"PAYMENT_REQUEST","waiting_reason":"USER_MUST_ACCEPT",
            "declined_reason":null,"status":"PENDING","debitor":$payer,"creditor":$payee,"initiator":$payee,
            "amount":{"value":2000,"currency":$euro},"message":"Lunch","expire_on":null,"forward_url_3ds":null,
            "created_at":"2024-03-02T08:00:00Z"}"""

    @Test
    fun allOperationsListsThePendingRequestsThenTheOperationsByMonth() {
        val request = paymentRequest(payer = ana, payee = luka)
        val answers = mapOf(
            "/v0/operation_requests" to """{"items_count":1,"items":[$request]}""",
            "/v3/user/operations" to """{"items_count":2,"items":[${operation("op2", "Bakery", "2024-03-01T08:00:00Z")},
                ${operation("op1", "Cinema", "2024-02-10T20:00:00Z")}]}""",
        )
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answers.entries
                .firstOrNull { request.method == "GET" && request.requestUrl!!.encodedPath.endsWith(it.key) }
                ?.let { MockResponse().setBody(it.value) } ?: MockResponse().setResponseCode(404)
        }
        server.start()
        val koin = startAppKoin(server, signedIn)

        val viewModel = koin.get<OperationsViewModel>()
        fun shown() = viewModel.uiState.value.items.map {
            when (it) {
                is SectionTitleItem -> "title"
                is PaymentItem -> "request ${it.name}"
                is SectionMonthItem -> "month ${it.month}"
                is OperationListItem -> "operation ${it.title}"
                else -> it.javaClass.simpleName
            }
        }
        // The requests and the operations are two fetches: the list is whole once both are answered.
        val expected = listOf("title", "request Luka", "month March", "operation Bakery", "month February", "operation Cinema")
        waitUntil { shown() == expected }
        assertEquals(expected, shown())

        val activity = Robolectric.buildActivity(AllOperationsActivity::class.java).also { screens += it }.setup().get()
        fun shows() = StartApp.screenText(activity).containsAll(listOf("Bakery", "Luka"))
        waitUntil { StartApp.layOut(activity.window.decorView); shows() }
        assertTrue(StartApp.screenText(activity).toString(), shows())
    }

    /**
     * Serves the [pending] request and one operation, and [answer] (null for a 404) to the other calls, then opens the
     * screen as the wallet tab does: once its pending requests were fetched and the requests and operations are loaded.
     */
    private fun openWith(pending: String, answer: (call: String, request: RecordedRequest) -> MockResponse?): AllOperationsActivity {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                when (val call = "${request.method} ${request.requestUrl!!.encodedPath.substringAfter("/api/")}") {
                    "GET v0/operation_requests" -> MockResponse().setBody("""{"items_count":1,"items":[$pending]}""")
                    "GET v3/user/operations" -> MockResponse().setBody("""{"items_count":1,"items":[${operation("op1", "Bakery", "2024-03-01T08:00:00Z")}]}""")
                    else -> answer(call, request) ?: MockResponse().setResponseCode(404)
                }
        }
        server.start()
        val koin = startAppKoin(server, signedIn)
        runBlocking { koin.get<OperationRequestRepository>().flushOperations() }
        val loaded = koin.get<OperationsViewModel>()
        waitUntil { loaded.uiState.value.items.any { it is PaymentItem } && loaded.uiState.value.items.any { it is OperationListItem } }
        return Robolectric.buildActivity(AllOperationsActivity::class.java).also { screens += it }.setup().get()
    }

    /** On Ana's own payment request, Payment request reminds the payer and Cancel cancels it. */
    @Test
    fun aPaymentRequestsButtonsAnswerItOnTheServer() {
        val calls = CopyOnWriteArrayList<String>()
        val activity = openWith(paymentRequest(payer = luka, payee = ana)) { call, _ ->
            calls += call
            MockResponse().setBody("{}").takeIf { call in listOf("POST v0/payment_requests/pr1/notify", "PATCH v0/payment_requests/pr1/cancel") }
        }
        waitUntil { StartApp.layOut(activity.window.decorView); StartApp.click(activity, "Payment request") }
        waitUntil { "POST v0/payment_requests/pr1/notify" in calls }
        assertFalse(calls.toString(), "PATCH v0/payment_requests/pr1/cancel" in calls)
        // The list is fetched again after the reminder; its Cancel is clicked once drawn.
        waitUntil { StartApp.layOut(activity.window.decorView); StartApp.click(activity, "Cancel") }
        waitUntil { "PATCH v0/payment_requests/pr1/cancel" in calls }
        assertEquals(calls.toString(), 1, calls.count { it == "POST v0/payment_requests/pr1/notify" })
        assertTrue(calls.toString(), "PATCH v0/payment_requests/pr1/cancel" in calls)
    }

    /** On Luka's request to Ana, Cancel request declines it with the reason that she types. */
    @Test
    fun cancelRequestDeclinesItWithTheTypedReason() {
        val declined = CopyOnWriteArrayList<String>()
        val activity = openWith(paymentRequest(payer = ana, payee = luka)) { call, request ->
            if (call == "POST v0/payment_requests/pr1/decline") MockResponse().setBody("{}").also { declined += request.body.readUtf8() } else null
        }
        waitUntil { StartApp.layOut(activity.window.decorView); StartApp.click(activity, "Cancel request") }
        var sheet: DeclinePaymentDialog? = null
        waitUntil { sheet = activity.supportFragmentManager.findFragmentByTag("DECLINE_PAYMENT") as? DeclinePaymentDialog; sheet?.view != null }
        sheet!!.requireView().requireViewById<TextView>(R.id.reason_input).text = "Not mine"
        // The button ignores taps in its first 600 ms of the clock, which on a device has run since it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        sheet!!.requireView().requireViewById<DSButtonView>(R.id.submit_button).onClick()
        waitUntil { declined.isNotEmpty() }
        assertTrue(declined.toString(), declined.single().contains("\"declined_reason\":\"Not mine\""))
    }

    /** An error answer that comes while the screen is started, before its first frame, is shown once it draws. */
    @Test
    fun anErrorAnswerBeforeTheFirstFrameIsShownOnceTheScreenDraws() {
        val started = CountDownLatch(1)
        val paths = CopyOnWriteArrayList<String>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath.also { paths += it }
                return when {
                    // The pending requests' answer, an error, waits until the screen is started.
                    path.endsWith("/v0/operation_requests") -> started.await().let { MockResponse().setResponseCode(500)
                        .setBody("""{"error":{"code":"unavailable","message":"Operations are unavailable"}}""") }
                    path.endsWith("/v3/user/operations") -> MockResponse().setBody("""{"items_count":0,"items":[]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        startAppKoin(server, signedIn)

        val screen = Robolectric.buildActivity(AllOperationsActivity::class.java).also { screens += it }.create().start()
        started.countDown()
        // The list is asked for once the pending requests' error is handled on the main thread, whose message then follows.
        waitUntil { paths.any { it.endsWith("/v3/user/operations") } }
        shadowOf(Looper.getMainLooper()).idle()
        val activity = screen.postCreate(null).resume().visible().get()

        waitUntil { StartApp.layOut(activity.window.decorView); "Operations are unavailable" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "Operations are unavailable" in StartApp.screenText(activity))
    }

    /** When the operations page fails, the list stops showing that it is fetching. */
    @Test
    fun aFailedOperationsPageStopsTheRefreshIndicator() {
        val paths = CopyOnWriteArrayList<String>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath.also { paths += it }
                return when {
                    path.endsWith("/v0/operation_requests") -> MockResponse().setBody("""{"items_count":0,"items":[]}""")
                    path.endsWith("/v3/user/operations") -> MockResponse().setResponseCode(500)
                        .setBody("""{"error":{"code":"unavailable","message":"Operations are unavailable"}}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        val viewModel = startAppKoin(server, signedIn).get<OperationsViewModel>()

        waitUntil { paths.any { it.endsWith("/v3/user/operations") } && !viewModel.uiState.value.isFetching }
        assertFalse(viewModel.uiState.value.isFetching)
    }
}
