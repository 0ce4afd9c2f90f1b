/*
 * Exercises the create-transaction, pot and payment-verification view models taken straight from
 * Koin, with no activity, against a MockWebServer. Its dispatcher records every request and
 * answers the wallets, transfers, contributions, payment requests and configuration calls. start()
 * must run first: it starts the server, starts Koin through startAppKoin with dynamic proxies for
 * the session, auth, features and SCA controller, and refreshes the configuration. Each test
 * launches collectors on the collecting scope and calls the view model's handlers in the order the
 * screen would. It then polls with waitUntil for an event and checks the emitted result and the
 * recorded request. The dispatcher and the SCA proxy read transferAnswer and scaAnswer at call
 * time, so a test changes them before sending.
 */
package hr.vellenex.cashflow.createtransaction

import hr.vellenex.client.configurationJson
import android.app.Activity
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import app.profile.CloseScreen
import app.result.Err
import app.result.Ok
import app.wallet3.AuthService
import app.wallet3.CardActionController
import app.wallet3.CgpsRepository
import app.wallet3.ConfigurationRepository
import app.wallet3.NeoFeaturesRepository
import app.wallet3.TransactionSealing
import app.wallet3.UserSessionManager
import hr.vellenex.cashflow.cashin.pot.PotViewModel
import hr.vellenex.cashflow.cashin.pot.PotViewModel.PotEvent
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity.BeneficiaryExtra.MateExtra
import hr.vellenex.cashflow.createtransaction.CreateTransactionViewModel2.UiEvent
import hr.vellenex.cashflow.createtransaction.CreateTransactionViewModel2.ViewState
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity.Extra.TransactionKind
import hr.vellenex.cashflow.paymentverification.PaymentVerificationViewModel
import hr.vellenex.cashflow.paymentverification.PaymentVerificationViewModel.VerificationState
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.errors.SCAError
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.Pot
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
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
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Send money to a colleague and ask a colleague for money: the create-transaction view model of the
 * app's wallet module (through ProviderRegistry) on the environment's servers, a MockWebServer; a contribution to a
 * pot, and a card payment's verification page. The user has
 * accepted the wallet and social terms; the device's SCA sealing (a soft-token client) answers with a fixed code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateTransactionJobsTest {
    private val server = MockWebServer()
    /**
     * Accessed under synchronized, because the dispatcher appends from the server's thread while
     * the tests read it from the test thread.
     */
    private val requests = mutableListOf<RecordedRequest>()
    /**
     * A var, so a test can swap in a failure before send(); the dispatcher returns whatever it
     * holds when the request arrives.
     */
    private var transferAnswer = MockResponse().setBody(
        """{"transfer":{"beneficiary_id":"mate-1","wallet_id":"c1","message":"Lunch","amount":{"value":12.5,"currency":$EUR},"status":"VALIDATED"}}""",
    )
    /** The device's SCA answer: a sealing with a fixed code, unless a test makes the check fail. */
    private var scaAnswer: Any = Ok(TransactionSealing("123456", "transfer"))
    /**
     * Collectors for state, events and close requests run here; stop() cancels them so none
     * outlive the test.
     */
    private val collecting = CoroutineScope(Dispatchers.Main)
    private lateinit var koin: Koin

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests += request }
                // Matches on method plus encoded path, so a query string does not change the
                // route; a path ending in /configuration gets the shared configuration JSON, and
                // anything else gets a 404.
                return when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                    "GET /api/v0/wallets" -> MockResponse().setBody("""{"wallets":[{"id":"c1","label":"Euro","type":"CURRENCY","is_activated":true,"balance":{"value":30,"currency":$EUR}}]}""")
                    "POST /api/v1/transfers" -> transferAnswer
                    "POST /api/v1/contributions" -> MockResponse().setBody(
                        """{"contribution":{"id":"co-1","pot_id":"pot-1","wallet_id":"c1","amount":{"value":12.5,"currency":$EUR},"status":"VALIDATED"}}""",
                    )
                    "POST /api/v0/payment_requests" -> MockResponse().setBody(
                        """{"payment_request":{"id":"pr-1","recipient_id":"mate-1","amount":{"value":12.5,"currency":$EUR},"message":"Lunch","status":"PENDING","created_at":"2026-12-15T10:00:00Z"}}""",
                    )
                    else -> if (request.path!!.endsWith("/configuration")) MockResponse().setBody("""{"configuration":${configurationJson()}}""")
                    else MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // The session proxy hands out this user; its Cgps is the accepted-terms state that the
        // flows below rely on.
        val user = User(1, "ana@example.com", "u-1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null,
            cgps = Cgps(true, null, null, true, null, null, null))
        koin = startAppKoin(server, module {
            // A plain OkHttpClient is bound under the WITH_AUTH name.
            single<OkHttpClient>(named("WITH_AUTH")) { OkHttpClient() }
            // The signed-in session, and its authentication (logged out of the features cache).
            single { stand<UserSessionManager> { name -> when (name) { "observeUser" -> flowOf(user); "getUser", "getCachedUser" -> user; else -> null } } }
            // observeLoggedIn returns false; any other AuthService call returns null, or false for
            // a primitive boolean, through stand.
            single { stand<AuthService> { name -> if (name == "observeLoggedIn") MutableStateFlow(false) else null } }
            // isNeoFeatureEnabledSync is true for every feature.
            single { stand<NeoFeaturesRepository> { name -> if (name == "isNeoFeatureEnabledSync") true else null } }
            // The device's SCA enrolment (soft-token client) seals each action with this code.
            single { stand<CardActionController> { name -> if (name == "handleAction") scaAnswer else null } }
        })
        // The app loads its configuration (which names the terms' pages) at start.
        runBlocking { koin.get<ConfigurationRepository>().refreshConfiguration() }
    }

    @After
    fun stop() {
        // Teardown order: the collectors first, then Koin, then the server.
        collecting.cancel()
        stopKoin()
        server.shutdown()
    }

    @Test
    fun sendMoneyToAColleagueFromTheCurrencyWallet() {
        // send() drives the whole flow and returns every event recorded up to GoToResult.
        val events = send()

        val result = events.filterIsInstance<UiEvent.GoToResult>().single().extra
        assertEquals(TransactionKind.TRANSFER, result.type)
        assertEquals("VALIDATED", result.status)
        // The 12.50 that was entered becomes 1250 cents in the result.
        assertEquals(1250, result.amount.cents)
        // single fails unless the transfer was posted exactly once.
        val post = synchronized(requests) { requests.single { it.path == "/api/v1/transfers" } }
        assertEquals("123456", post.getHeader("X-Device-OTP"))
        val body = post.body.readUtf8()
        assertTrue(body, body.contains("\"beneficiary_id\":\"mate-1\"") && body.contains("\"wallet_id\":\"c1\"") && body.contains("\"message\":\"Lunch\""))
    }

    @Test
    fun aTransferRefusedForAnUnverifiedIdentityShowsTheCancelledResultWithTheKycStep() {
        // A 403 answer with KYC_NOT_VALIDATED; the result must be CANCELLED and carry the user id
        // u-1 taken from details.base.
        transferAnswer = MockResponse().setResponseCode(403)
            .setBody("""{"error":{"code":"KYC_NOT_VALIDATED","message":"identity","details":{"base":[{"user_id":"u-1"}]}}}""")

        val result = send().filterIsInstance<UiEvent.GoToResult>().single().extra

        assertEquals("CANCELLED", result.status)
        assertEquals("u-1", result.kycError?.userUuid)
    }

    @Test
    fun aTransferWhoseStrongAuthenticationFailsClosesTheModalAndSendsNothing() {
        // An Err from handleAction makes sealing fail, so send waits for CloseBottomModal instead
        // of GoToResult.
        scaAnswer = Err(SCAError.IncorrectCode)

        val events = send { it is UiEvent.CloseBottomModal }

        assertTrue(events.toString(), events.any { it is UiEvent.CloseBottomModal })
        assertTrue(events.none { it is UiEvent.GoToResult })
        // Once sealing has failed, no transfer may have been posted.
        assertFalse(synchronized(requests) { requests.any { it.path == "/api/v1/transfers" } })
    }

    @Test
    fun askAColleagueForMoney() {
        // ASK skips the wallet selection that send() does; only the amount and the message are
        // entered.
        val viewModel = open(CreateTransactionActivity.P2PType.ASK)
        val events = eventsOf(viewModel)
        viewModel.onAmountEntered("12.50")
        viewModel.onMessageEntered("Lunch")
        waitUntil { (viewModel.state.value as? ViewState.Loaded)?.showBottomButton == true }
        // The same confirm-then-message order as send(); the request is posted to payment_requests
        // with recipient mate-1.
        viewModel.onConfirm()
        viewModel.onMessageClicked()
        waitUntil { events.any { it is UiEvent.GoToResult } }

        val result = events.filterIsInstance<UiEvent.GoToResult>().single().extra
        assertEquals(TransactionKind.REQUEST, result.type)
        val body = synchronized(requests) { requests.single { it.path == "/api/v0/payment_requests" } }.body.readUtf8()
        assertTrue(body, body.contains("\"recipient_id\":\"mate-1\""))
    }

    @Test
    fun aCardPaymentsVerificationPageClosesWithTheStatusTheAppsPaymentAddressNames() {
        // The parameters are the verification page's address and the kind cashin.
        val viewModel = koin.get<PaymentVerificationViewModel> { parametersOf("https://secure.hipay-tpp.com/3ds/1", "cashin") }
        val closes = mutableListOf<CloseScreen>()
        collecting.launch { viewModel.closeEvents.collect { closes += it } }
        // Waits for the collector to subscribe before any redirect, so that the close event is not
        // missed.
        waitUntil { viewModel.closeEvents.subscriptionCount.value > 0 }

        assertTrue(viewModel.stateLiveData.value is VerificationState.MessageState.Connect)
        // An address outside the NEOBANK base is not handled (false); one under it ending in
        // payment/validated is handled and closes the screen.
        assertFalse(viewModel.handleRedirect("https://bank.example/3ds/step"))
        assertTrue(viewModel.handleRedirect(koin.get<String>(named("NEOBANK")) + "payment/validated"))
        waitUntil { closes.isNotEmpty() }

        assertEquals(Activity.RESULT_OK, closes.single().resultCode)
        // The create-transaction screen reads the status back the way it parses every payment result.
        assertEquals(PaymentStatus.VALIDATED, PaymentStatus.fromIntent(closes.single().resultData!!))
    }

    @Test
    fun contributeToAPotFromTheCurrencyWallet() {
        // The pot view model gets the pot and a null second parameter.
        val viewModel = koin.get<PotViewModel> { parametersOf(Pot(id = "pot-1", name = "Farewell"), null) }
        val events = mutableListOf<PotEvent>()
        collecting.launch { viewModel.observeEvents().collect { events += it } }
        // The screen grants the terms step and answers the identity check with success.
        collecting.launch { viewModel.activationRequests.collect { viewModel.emitActivationResult(true) } }
        collecting.launch { viewModel.identificationRequests.collect { viewModel.emitIdentificationResult(true) } }
        // As in open(), nothing is loaded until the terms' state is published.
        waitUntil { koin.get<CgpsRepository>().getCgpsState().value != null }

        // Opening the payment options emits OpenCardSelection, and its single wallet is chosen.
        viewModel.onPaymentOptionClicked()
        waitUntil { events.any { it is PotEvent.OpenCardSelection } }
        viewModel.onWalletSelected(events.filterIsInstance<PotEvent.OpenCardSelection>().single().extra.wallets.single())
        viewModel.onAmountChanged("12.50")
        // The primary button is pressed only after the state shows it, which happens once a wallet
        // and an amount are set.
        waitUntil { viewModel.observeState().value.isBottomButtonVisible }
        viewModel.onPrimaryButtonClick()
        waitUntil { events.any { it is PotEvent.GoToResult } }

        val result = events.filterIsInstance<PotEvent.GoToResult>().single().extra
        assertEquals(TransactionKind.CONTRIBUTION, result.type)
        assertEquals("VALIDATED", result.status)
        val body = synchronized(requests) { requests.single { it.path == "/api/v1/contributions" } }.body.readUtf8()
        assertTrue(body, body.contains("\"pot_id\":\"pot-1\"") && body.contains("\"wallet_id\":\"c1\""))
    }

    /** The send screen as the app drives it: pick the currency wallet, type amount and message, confirm, validate. */
    private fun send(done: (UiEvent) -> Boolean = { it is UiEvent.GoToResult }): List<UiEvent> {
        val viewModel = open(CreateTransactionActivity.P2PType.SEND)
        val events = eventsOf(viewModel)
        // onSubmit first opens the card selection; its single wallet is c1 from the wallets
        // answer.
        viewModel.onSubmit()
        waitUntil { events.any { it is UiEvent.OpenCardSelection } }
        val wallet = events.filterIsInstance<UiEvent.OpenCardSelection>().single().extra.wallets.single()
        viewModel.onWalletSelected(wallet)
        viewModel.onAmountEntered("12.50")
        viewModel.onMessageEntered("Lunch")
        // onConfirm is called only once the Loaded state shows the bottom button.
        waitUntil { (viewModel.state.value as? ViewState.Loaded)?.showBottomButton == true }
        viewModel.onConfirm()
        viewModel.onMessageClicked()
        // done decides when to stop: by default on GoToResult, while the failing-SCA test passes
        // CloseBottomModal.
        waitUntil { events.any(done) }
        return events
    }

    private fun open(type: CreateTransactionActivity.P2PType): CreateTransactionViewModel {
        val mate = Mate("mate-1", "Bo", "Ek")
        // Passes a P2PExtra for mate-1 with the given type and a fresh SavedStateHandle.
        val viewModel = koin.get<CreateTransactionViewModel> {
            parametersOf(CreateTransactionActivity.Extra.P2PExtra(MateExtra(mate), type), SavedStateHandle())
        }
        // An empty collector keeps state subscribed while the tests poll state.value.
        collecting.launch { viewModel.state.collect {} }
        // The screen answers the identity check (PIN or biometrics) with success.
        collecting.launch { viewModel.identificationRequests.collect { viewModel.emitIdentificationResult(true) } }
        // onCreate gets a LifecycleOwner whose registry stays in its initial state.
        viewModel.onCreate(object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) })
        // The wallets, cards and pots are loaded once the terms' state is published.
        waitUntil { koin.get<CgpsRepository>().getCgpsState().value != null }
        return viewModel
    }

    /** The screen's events from now on (the flow keeps none for a late collector). */
    private fun eventsOf(viewModel: CreateTransactionViewModel): List<UiEvent> =
        mutableListOf<UiEvent>().also { events ->
            collecting.launch { viewModel.events.collect { events += it } }
            // Returns only after the collector has subscribed, so events from the next call are
            // not lost.
            waitUntil { viewModel.events.subscriptionCount.value > 0 }
        }

    /**
     * Builds a dynamic proxy for interface T, where answer gets the method name; a null answer
     * becomes false for a primitive boolean return, because returning null there would throw, and
     * stays null otherwise.
     */
    private inline fun <reified T> stand(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name) ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private companion object {
        /**
         * The currency JSON that is spliced into each answer body.
         */
        const val EUR = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
    }
}
