package app.wallet.payment

import android.app.Application
import android.os.Looper
import app.navigation.Navigator
import app.navigation.WalletDetail
import app.wallet3.UserSessionManager
import androidx.test.platform.app.InstrumentationRegistry
import hr.vellenex.client.StartApp
import hr.vellenex.client.signedInUser
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.main.SingleWalletActivity
import hr.vellenex.wallet.main.singlecurrencywallet.options.SingleCurrencyWalletOptionsActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking

/**
 * The currency wallet's page (SingleCurrencyWalletFragment, opened by the navigator's intent): the header's
 * options show their labels, a tap on More opens the wallet's options screen, and Top up shows the top-up onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleCurrencyWalletJobTest {
    private val server = MockWebServer()
    private val requests = CopyOnWriteArrayList<String>()

    private var page: SingleWalletActivity? = null

    @After
    fun stop() {
        // Compose's main dispatcher outlives the test: the page is closed and its frames run out before the next test.
        page?.let { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        ShadowChoreographer.setPaused(false)
        stopKoin()
        server.shutdown()
    }

    /**
     * Opens the currency wallet's page from the navigator's intent and waits for its header's options; [answer] answers
     * first ("METHOD path") where it gives an answer, and with [signedIn] the session holds Ana.
     */
    private fun openPage(signedIn: Boolean = false, answer: (String) -> MockResponse? = { null }): SingleWalletActivity {
        // The list's loader row animates without end: the clock moves a frame at a time.
        ShadowChoreographer.setPaused(true)
        val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        // The header row shows above the wallet's operations (one here).
        val operation = """{"id":"op1","type":"Operations::Merchant","display_type":"Card payment","name":"Bakery",
           "message":null,"debitor":null,"creditor":null,"initiator":null,"amount":{"value":-1250,"currency":$euro},
           "date":"2024-03-01T08:00:00Z","small_icon":null,"large_icon":null,"requests_in_progress":[],"tag":null,
           "transactions":[{"type":"ORIGIN","status":"CAPTURED","amount":{"value":-1250,"currency":$euro},"wallet":null,
           "date":"2024-03-01T08:00:00Z"}],"available_support_tickets_requests":{}}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer("${request.method} ${request.requestUrl!!.encodedPath}"
                .also { requests += it }) ?: when (request.requestUrl!!.encodedPath) {
                "/api/v0/wallets/c1" -> MockResponse().setBody("""{"id":"c1","label":"Euro wallet","type":"CURRENCY",
                    "is_activated":true,"can_be_unarchived":false,"balance":{"value":30,"currency":$euro}}""")
                "/api/v3/wallets/c1/operations" -> MockResponse().setBody("""{"items_count":1,"items":[$operation]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val koin = startAppKoin(server)
        if (signedIn) runBlocking { koin.get<UserSessionManager>().saveUser(signedInUser) }
        val intent = koin.get<Navigator>().intentFor(WalletDetail(Wallet(id = "c1", label = "Euro wallet", typeField = "CURRENCY")))
        val activity = Robolectric.buildActivity(SingleWalletActivity::class.java, intent).setup().get().also { page = it }
        waitUntil(activity.window.decorView) { "More" in StartApp.screenText(activity) }
        return activity
    }

    @Test
    fun moreOpensTheWalletOptions() {
        val activity = openPage()
        val shown = StartApp.screenText(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("Payment", "Top up", "More")))
        StartApp.click(activity, "More")
        assertEquals(SingleCurrencyWalletOptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** "Payment" while the wallets list is not loaded (answered 404 here): the page stays and opens nothing. */
    @Test
    fun paymentWithoutLoadedWalletsKeepsThePage() {
        val activity = openPage()
        StartApp.click(activity, "Payment")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /** Ana's own payment request on the page: Payment request reminds the payer, Cancel cancels it. */
    @Test
    @Config(qualifiers = "h1600dp") // a screen that draws the page down to its requests
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPaymentRequestsButtonsAnswerItOnTheServer() {
        val activity = openPage(signedIn = true) {
            when (it) {
                "GET /api/v0/operation_requests" -> MockResponse().setBody("""{"items_count":1,"items":[{"id":"r1",
                    "payment_request_id":"pr1","waiting_reason":"USER_MUST_ACCEPT","declined_reason":null,"status":"PENDING",
                    "initiator":{"id":"u-1","name":"Ana"},"debitor":{"id":"u2","name":"Marko"},"creditor":{"id":"u-1","name":"Ana"},
                    "amount":{"value":1250,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}},"message":"Lunch","expire_on":null,
                    "forward_url_3ds":null,"created_at":"2026-12-15T10:00:00Z"}]}""")
                "POST /api/v0/payment_requests/pr1/notify", "PATCH /api/v0/payment_requests/pr1/cancel" -> MockResponse().setBody("{}")
                else -> null
            }
        }
        waitUntil(activity.window.decorView) { StartApp.click(activity, "Payment request") }
        waitUntil(activity.window.decorView) { "POST /api/v0/payment_requests/pr1/notify" in requests }
        assertFalse(requests.toString(), "PATCH /api/v0/payment_requests/pr1/cancel" in requests)
        assertTrue(StartApp.click(activity, "Cancel"))
        waitUntil(activity.window.decorView) { "PATCH /api/v0/payment_requests/pr1/cancel" in requests }
        assertEquals(1, requests.count { it == "POST /api/v0/payment_requests/pr1/notify" })
        assertTrue(requests.toString(), "PATCH /api/v0/payment_requests/pr1/cancel" in requests)
    }

    /**
     * "Top up" on a wallet without automatic top-up: the top-up onboarding shows over the page; its validate
     * closes it, and so does a back press, after which Top up shows it again; with it closed, back leaves the page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun topUpShowsTheTopUpOnboarding() {
        val activity = openPage()
        val root = activity.window.decorView
        val validate = "Currency topup onboarding validate"
        val openTopUp = {
            StartApp.click(activity, "Top up")
            waitUntil(root) { StartApp.onScreen(activity, validate) }
            // The onboarding slides in over the page; a user acts on it once it has.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            StartApp.layOut(root)
        }
        openTopUp()
        assertTrue(StartApp.screenText(activity).toString(), StartApp.onScreen(activity, "Currency topup onboarding page"))

        StartApp.click(activity, validate)
        waitUntil(root) { validate !in StartApp.screenText(activity) }
        assertFalse(StartApp.screenText(activity).toString(), validate in StartApp.screenText(activity))
        assertFalse(activity.isFinishing)

        openTopUp()
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(root) { validate !in StartApp.screenText(activity) }
        assertFalse(StartApp.screenText(activity).toString(), validate in StartApp.screenText(activity))
        assertFalse(activity.isFinishing)
        openTopUp()
        assertTrue(StartApp.screenText(activity).toString(), StartApp.onScreen(activity, validate))
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(root) { validate !in StartApp.screenText(activity) }
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
