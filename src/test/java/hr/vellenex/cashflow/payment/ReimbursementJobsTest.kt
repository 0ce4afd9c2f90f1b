/*
 * Drives the incoming payment request flow. PaymentViewModel is used directly for paying, and
 * ReimbursementAmountActivity runs in Robolectric for paying once a method is chosen and for
 * declining with a reason. A MockWebServer returns one wallet whose balance is taken from the
 * balance field, the pending request pr-1, and the answers to accept and decline; every request is
 * recorded in requests. Koin starts with a CardActionController proxy that seals with a fixed code
 * and reports an activated device. Each test waits for a close request or for the activity to
 * finish, then checks the path and JSON body of the accept or decline call.
 */
package hr.vellenex.cashflow.payment

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.wallet3.ActivationState
import hr.vellenex.client.StartApp
import kotlinx.coroutines.flow.MutableStateFlow
import app.profile.CloseScreen
import app.result.Ok
import app.wallet3.CardActionController
import app.wallet3.TransactionSealing
import com.almetix.designsystem.interop.DSButtonView
import hr.vellenex.client.R
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Pay or decline an incoming payment request: ReimbursementAmountActivity and its PaymentViewModel from the
 * app's wallet module (through ProviderRegistry) on the environment's servers, a MockWebServer. The request pr-1 asks
 * 12.50 EUR; the user's currency wallet holds 30 EUR, so it is the chosen payment method. The device's SCA sealing
 * (a soft-token client) answers with a fixed code.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class ReimbursementJobsTest {
    private val server = MockWebServer()
    /**
     * A CopyOnWriteArrayList, because the server thread appends while the test thread reads.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val collecting = CoroutineScope(Dispatchers.Main)
    private lateinit var koin: Koin
    /**
     * The dispatcher reads this on every wallets request, so a test sets it before the screen
     * loads; 0 leaves no method selected.
     */
    private var balance = 30

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // Accept is under v1 and decline under v0; both answer with the same request JSON.
                return when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                    "GET /api/v0/wallets" -> MockResponse().setBody("""{"wallets":[{"id":"c1","label":"Euro","type":"CURRENCY","is_activated":true,"balance":{"value":$balance,"currency":$EUR},"authorizable_balance":{"value":$balance,"currency":$EUR}}]}""")
                    "GET /api/v0/payment_requests" -> MockResponse().setBody("""{"payment_requests":[$REQUEST]}""")
                    "POST /api/v1/payment_requests/pr-1/accept", "POST /api/v0/payment_requests/pr-1/decline" ->
                        MockResponse().setBody("""{"payment_request":$REQUEST}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        koin = startAppKoin(server, module {
            // Only handleAction and getState are answered; any other method gets null.
            single<CardActionController> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardActionController::class.java)) { _, method, _ ->
                    when (method.name) {
                        "handleAction" -> Ok(TransactionSealing("123456", "reimbursement"))
                        "getState" -> MutableStateFlow(ActivationState.ACTIVATED) // an enrolled device
                        else -> null
                    }
                } as CardActionController
            }
        })
    }

    @After
    fun stop() {
        collecting.cancel()
        stopKoin()
        server.shutdown()
    }

    @Test
    fun payAPaymentRequestFromTheCurrencyWallet() {
        val viewModel = koin.get<PaymentViewModel> { parametersOf("pr-1") }
        val closes = mutableListOf<CloseScreen>()
        var state: PaymentViewModel.ScreenState? = null
        collecting.launch { viewModel.screenState.collect { state = it } }
        collecting.launch { viewModel.closeEvents.collect { closes += it } }
        // The screen grants the payment once the user has confirmed it (PIN or biometrics).
        collecting.launch { viewModel.activationRequests.collect { viewModel.emitActivationResult(true) } }
        // Waits until the button is enabled and the card text is set, which with 30 EUR against
        // 12.50 is the wallet Euro.
        waitUntil { viewModel.buttonEnabled.value == true && state?.cardText != null }
        assertEquals("Euro", state?.cardText)

        viewModel.onPayClicked()
        waitUntil { closes.isNotEmpty() }

        assertEquals(Activity.RESULT_OK, closes.single().resultCode)
        // The accept call carries the sealing code 123456 and the wallet id c1.
        val accept = requests.single { it.path == "/api/v1/payment_requests/pr-1/accept" }
        assertEquals("123456", accept.getHeader("X-Device-OTP"))
        val body = accept.body.readUtf8()
        assertTrue(body, body.contains("\"wallet_id\":\"c1\""))
    }

    @Test
    fun payOnlyOnceAPaymentMethodIsSelected() {
        // The currency wallet is empty, and there is no card nor pot: no payment method is selected to start with.
        balance = 0
        val intent = ReimbursementAmountActivity.createIntent(RuntimeEnvironment.getApplication(), "pr-1")
        val activity = Robolectric.buildActivity(ReimbursementAmountActivity::class.java, intent).setup().get()
        // Waits for the wallets call and for the amount on screen, then idles the main looper for
        // one second so posted work runs before checking that Pay is absent.
        waitUntil { requests.any { it.path == "/api/v0/wallets" } && "€12.50" in StartApp.screenText(activity) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(StartApp.screenText(activity).toString(), "Pay" in StartApp.screenText(activity))
        // click returns false when nothing labelled Pay can be clicked.
        assertFalse(StartApp.click(activity, "Pay"))

        // The payment option opens the methods; choosing the wallet offers Pay, which accepts the request with it.
        activity.requireViewById<View>(R.id.payment_option).requireViewById<View>(R.id.container).performClick()
        // The SELECT_CARD dialog must be showing before its window's views are searched.
        waitUntil { (activity.supportFragmentManager.findFragmentByTag("SELECT_CARD") as? DialogFragment)?.dialog?.isShowing == true }
        val sheet = (activity.supportFragmentManager.findFragmentByTag("SELECT_CARD") as DialogFragment).dialog!!.window!!.decorView
        // Lays the sheet out before each attempt and polls until Euro has been clicked.
        waitUntil { StartApp.layOut(sheet); StartApp.click(sheet, "Euro") }
        waitUntil { "Pay" in StartApp.screenText(activity) }
        // Saves a picture of the screen with Pay shown under target.
        StartApp.screenshot(activity, java.io.File("target/reimbursement-pay.png"))
        waitUntil { StartApp.click(activity, "Pay") }
        // Accepting the request finishes the activity; after that, the accept body must name
        // wallet c1.
        waitUntil { activity.isFinishing }

        val body = requests.single { it.path == "/api/v1/payment_requests/pr-1/accept" }.body.readUtf8()
        assertTrue(body, body.contains("\"wallet_id\":\"c1\""))
    }

    @Test
    fun declineAPaymentRequestWithAReasonFromTheScreen() {
        val intent = ReimbursementAmountActivity.createIntent(RuntimeEnvironment.getApplication(), "pr-1")
        val activity = Robolectric.buildActivity(ReimbursementAmountActivity::class.java, intent).setup().get()
        val amount = activity.requireViewById<TextView>(R.id.amount_label)
        waitUntil { amount.text.isNotEmpty() }
        // Only 12 is checked, which does not depend on how the amount is formatted.
        assertTrue(amount.text.toString(), amount.text.contains("12"))

        // Clicks count after the first 600 ms of the device clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The helper text opens the decline reason sheet, tagged DECLINE_REASON.
        activity.requireViewById<TextView>(R.id.helper_text).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("DECLINE_REASON") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("DECLINE_REASON") as DeclinePaymentDialog
        // The reason is set straight on the field, then the looper advances one more second before
        // submitting.
        sheet.requireView().requireViewById<TextView>(R.id.reason_input).text = "Not mine"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The design system's button takes its click through its Compose content.
        sheet.requireView().requireViewById<DSButtonView>(R.id.submit_button).onClick()
        waitUntil { activity.isFinishing }

        // The activity finishes with RESULT_OK, and the decline body carries declined_reason Not
        // mine.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val decline = requests.single { it.path == "/api/v0/payment_requests/pr-1/decline" }
        val body = decline.body.readUtf8()
        assertTrue(body, body.contains("\"declined_reason\":\"Not mine\""))
    }

    private companion object {
        const val EUR = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        /**
         * REQUEST is spliced into the list answer as well as into the accept and decline answers.
         */
        const val REQUEST = """{"id":"pr-1","initiator":{"id":"m1","name":"Bo"},"recipient":{"id":"u-1","name":"Ana"},
            "amount":{"value":12.5,"currency":$EUR},"message":"Lunch","status":"PENDING","created_at":"2026-12-15T10:00:00Z"}"""
    }
}
