/*
 * Gives card tests a shared fixture: each test instance gets its own MockWebServer, whose
 * dispatcher records every request and answers card, order, payment and tokenization routes from
 * mutable fields, plus a Koin graph started with extra definitions whose session, SCA,
 * configuration and feature services are reflection proxies. A test sets card, orderable, orders
 * or configuration before the app asks, then opens the card list screen or view model and polls
 * with awaitValue, which idles the main looper until a check returns non-null. stop closes the
 * last screen, drains the looper, resets process-wide wallet values, cancels scope, then stops
 * Koin and the server.
 */
package hr.vellenex.feature.card

import android.app.KeyguardManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import app.prefs.PreferenceKeys
import hr.vellenex.client.configurationJson
import hr.vellenex.client.startAppKoin
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import hr.vellenex.feature.cardselection.mycards.MyPersonalCardsActivity
import java.time.Duration
import org.robolectric.shadows.ShadowDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.card.list.CardDetailScreenState
import app.card.list.CardInfoItem
import app.card.list.CardItem
import app.payment.card.CardColor
import app.wallet.tokenization.TokenizationEvent
import app.wallet.tokenization.TokenizedEvent
import app.wallet3.PaymentPayload2
import com.google.android.gms.tapandpay.TapAndPay
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import samsungpay.WalletScreenViewModel
import wallet.ui3.WalletButtonStatus
import hr.vellenex.client.activities.googlepay.TokenizationPresenterBase
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.welrarix.AvailableCardDesign
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import hr.vellenex.feature.card.add.OrderCardViewModel
import hr.vellenex.feature.card.topup.TopupViewModel
import hr.vellenex.feature.card.topup.TopupConfigurationActivity
import app.card.navigation.CardNavigation
import app.navigation.TopupConfiguration
import cardorder.BaseCardOrderExitViewModel
import app.card.physical.OrderFlowViewModel
import app.wallet3.ActivationState
import app.wallet3.WelraRixService
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import hr.vellenex.feature.card.add.OrderFlowState
import kotlinx.coroutines.runBlocking
import activation.ui.ActivationStatus
import app.result.Ok
import app.wallet3.CardActionController
import app.wallet3.CardService
import app.wallet3.CgpsRepository
import app.wallet3.ConfigurationRepository
import app.wallet3.NeoFeaturesRepository
import app.wallet3.PaymentPayload
import app.wallet3.TransactionSealing
import app.wallet3.UserSessionManager
import feature.flags.FeatureChecker
import hr.vellenex.core.remotemodels.Configuration
import hr.vellenex.core.remotemodels.User
import hr.vellenex.feature.card.list.CardListBase
import hr.vellenex.feature.card.list.CorrelatedAction
import hr.vellenex.feature.card.list.ListEvent
import hr.vellenex.feature.card.list.ListState
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import welrarix.shipping.ShippingAddressViewModel
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.feature.card.add.OrderCardActivity
import hr.vellenex.feature.card.list.SmartCardsActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import app.resources2.StringResources
import app.card.list.WelraRixState
import java.io.File
import org.robolectric.annotation.GraphicsMode

/**
 * What the card jobs' tests share: the card module (Ta) as ProviderRegistry registers it, on the card services that
 * the app's definitions build (card, ordering and credit card repositories on the BANKING, NEOBANK and CARD_ORDERING
 * Retrofits at the configured base URL). The server is a MockWebServer on this machine; the signed-in user and the
 * SCA device answer as a signed-in, SCA-enrolled session does.
 */
abstract class CardJobsBase {

    /**
     * Started in start only after its dispatcher is set, and shut down last in stop.
     */
    protected val server = MockWebServer()
    /**
     * answer reads this on every request, so a test can swap it, for example to card(blockedAt =
     * "..."), before the app's next call.
     */
    protected var card = card(blockedAt = null)
    /**
     * Sent as the available flag of the orders-availability route.
     */
    protected var orderable = false
    /**
     * Inserted raw into the orders body, so it must be valid JSON array text.
     */
    protected var orders = "[]"
    /** The app's configuration, none unless a test gives it. */
    protected var configuration: Configuration? = null
    /**
     * Set in start from startAppKoin; reading it before start throws, because it is lateinit.
     */
    protected lateinit var koin: Koin
    /**
     * Holds the collectors from grantAndIdentify; MainScope runs them on the main dispatcher until
     * stop cancels it.
     */
    protected val scope = MainScope()

    @Before
    fun start() {
        // Set before the server starts, so the first request already goes to answer.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start()
        // cardServices is added to the app's modules; the Koin it returns is kept for cardList and
        // the tests.
        koin = startAppKoin(server, cardServices())
    }

    @After
    fun stop() {
        // The screen is closed and its frames and toasts run out: Compose's main dispatcher outlives the test, and a
        // frame still pending when the test's looper is reset would keep it from running the next test's screen.
        screen?.pause()?.stop()?.destroy()
        // This advances Robolectric's virtual clock by five seconds; no wall time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // These are process-wide values, so they are reset here to keep one test's wallet and
        // cards out of the next.
        TapAndPay.activeWalletId = null
        SamsungPay.status = 0
        CardManager.cards.clear()
        // Ends the collectors from grantAndIdentify; the scope cannot be reused, and each test
        // gets a new instance anyway.
        scope.cancel()
        stopKoin()
        server.shutdown()
    }

    /**
     * Both collectors answer true to every request until stop cancels scope, so call this before
     * the view model starts asking.
     */
    protected fun grantAndIdentify(viewModel: app.profile.BaseViewModel) {
        // The screen grants the card's terms and identifies the user when asked.
        scope.launch { viewModel.activationRequests.collect { viewModel.emitActivationResult(true) } }
        scope.launch { viewModel.identificationRequests.collect { viewModel.emitIdentificationResult(true) } }
    }

    /**
     * Only passed as an argument to onResume; reading its lifecycle throws, so it suits only code
     * that never looks at it.
     */
    protected val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle get() = error("unused")
    }

    protected val app get() = RuntimeEnvironment.getApplication()

    /** The card list screen as the app opens it, showing the signed-in user's card. */
    private var screen: ActivityController<SmartCardsActivity>? = null

    protected fun cardListScreen(): SmartCardsActivity {
        // Each call replaces screen, so stop closes only the last screen opened.
        screen = Robolectric.buildActivity(SmartCardsActivity::class.java, SmartCardsActivity.newIntent(app, null)).setup()
        val activity = screen!!.get()
        // Polls until some screen text contains ANA; if that never shows, awaitValue throws with
        // the recorded requests.
        awaitValue { StartApp.screenText(activity).takeIf { "ANA" in it } }
        return activity
    }

    /** A device with NFC and a screen lock, and the app's configuration turning Google Pay on. */
    protected fun googlePayOnALockedDevice() {
        // Both device traits are set on Robolectric's shadows, before the configuration is built.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        // Decodes the shared test configuration with only google_pay_enabled flipped;
        // ignoreUnknownKeys lets it skip fields that Configuration does not declare.
        configuration = Json { ignoreUnknownKeys = true }
            .decodeFromString(configurationJson().replace("\"google_pay_enabled\":false", "\"google_pay_enabled\":true"))
    }

    /**
     * On a locked device with a Google Pay wallet, the card list's Google Pay action shows the offer to add the card:
     * the screen and the offer's label.
     */
    protected fun googleWalletOfferOnTheList(): Pair<SmartCardsActivity, String> {
        googlePayOnALockedDevice()
        // Any non-null wallet id here; stop resets it to null.
        TapAndPay.activeWalletId = "wallet-1"
        val screen = cardListScreen()
        // Retries the click until it succeeds, since the action may not be on screen yet; takeIf
        // turns false into null so the polling goes on.
        awaitValue { StartApp.click(screen, app.getString(StringResources.cardActionGooglePay)).takeIf { it } }
        val add = app.getString(StringResources.ResourceIds.addToGoogleWallet)
        awaitValue { StartApp.screenText(screen).takeIf { add in it } }
        return screen to add
    }

    /**
     * Gets CardListBase from Koin with a null parameter and calls onResume with owner, so its
     * resume work runs without a real screen.
     */
    protected fun cardList(): CardListBase = koin.get<CardListBase> { parametersOf(null) }.also {
        it.onResume(owner)
    }

    /**
     * Returns the first card of a Cards state that has a non-empty uuid; any other state, or only
     * empty uuids, keeps the wait going.
     */
    protected fun awaitCards(viewModel: CardListBase) = awaitValue {
        (viewModel.uiState.value as? ListState.Cards)?.cards?.firstOrNull { it.smartCardData.cardUuid.isNotEmpty() }
    }

    /**
     * Thread-safe because answer appends from the server's threads while tests read it.
     */
    protected val recorded = java.util.concurrent.CopyOnWriteArrayList<RecordedRequest>()

    /**
     * Each entry is the method and the full path, query included, for example GET /api/v0/orders.
     */
    protected fun requests() = recorded.map { "${it.method} ${it.path}" }

    /**
     * Needs an exact match of method and path, query string included.
     */
    protected fun awaitRequest(request: String) = awaitValue { request.takeIf { it in requests() } }

    /**
     * Polls every 10 ms for up to 60 seconds of wall time, idling the main looper before each
     * check; the first non-null result is returned, so a check must give null while not ready.
     */
    protected fun <T> awaitValue(check: () -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(10)
        }
        // The message lists every request seen, which shows which routes the app did or did not
        // reach.
        error("timed out; requests: ${requests()}")
    }

    private fun answer(request: RecordedRequest): MockResponse {
        // Recorded before routing, so requests answered with 404 also show up in requests().
        recorded += request
        // The query is dropped only for matching; recorded paths keep it.
        val path = request.path!!.substringBefore('?')
        val body = when {
            path == "/api/v0/accounts/acc-1/lunchr_cards" -> """{"lunchr_cards":[$card]}"""
            // Any path under lunchr_cards/ answers with the current single card, whatever the
            // suffix or method.
            path.startsWith("/api/v0/accounts/acc-1/lunchr_cards/") -> """{"lunchr_card":$card}"""
            // Activation answers with the bare card JSON, not wrapped in a key.
            path == "/api/v0/cards/card-1/activate" -> card
            path == "/api/v0/cards/card-1/pin" -> """{"card":{"provider":"TREEZOR","pin":"4321","pin_data":null}}"""
            path == "/api/v0/orders" -> """{"orders":$orders}"""
            path == "/api/v0/users/me/orders-availability" -> """{"available":$orderable}"""
            path == "/api/v0/users/me/orders/settings" ->
                """{"is_customizable_pin_code_available":false,"available_designs":[{}],""" +
                    """"last_shipping_address":{"country_code":"HR","city":"Zagreb","zip_code":"10000","street":"Ilica 1"}}"""
            path == "/api/v0/accounts/acc-1/credit_cards" ->
                """{"credit_cards":[{"uuid":"cc-1","name":"Visa","masked_pan":"4970101234567890","expiry_month":"12","expiry_year":"2030","used_for":["topup"]}]}"""
            path == "/api/v0/users/u-1/cgps" -> "[]"
            path == "/api/v0/accounts/acc-1/beneficiaries" ->
                """{"beneficiaries":[{"uuid":"ba-1","account_uuid":"acc-1","iban":"HR1210010051863000160","label":"Salary"}]}"""
            path == "/api/v0/accounts/acc-1/beneficiaries/ba-1" -> "{}"
            path == "/api/v0/available_countries" -> """{"available_countries":[{"iso":"HR","label":"Croatia"}]}"""
            // The information URL points back at this server, so the follow-up fetch is recorded
            // and answered by the /issuer/token route.
            path == "/api/v0/cards/card-1/card_information" ->
                """{"card":{"card_information_image":null,"card_information_url":{"url":"${server.url("/issuer/token")}","iframe_url":"","access_token":"issuer-token"}}}"""
            path == "/issuer/token" -> "<html>numbers</html>"
            path == "/api/v0/users/me/orders" -> """{"uuid":"order-1","card":$card}"""
            path == "/api/v0/cards/card-1/shipping_settings" -> """{"is_customizable_pin_code_available":false,"last_shipping_address":null}"""
            path == "/api/v0/cards/card-1/shipment" -> """{"card":$card}"""
            // The digitalization URL also points back here, and the /digitization route answers
            // the issuer data.
            path == "/api/v1/accounts/acc-1/lunchr_cards/card-1/generate_digitalisation_credentials" ->
                """{"credentials":"cred-1","digitalization_url":"${server.url("/digitization")}"}"""
            path == "/digitization" -> """{"issuerInitiatedDigitizationData":"issuer-data"}"""
            else -> return MockResponse().setResponseCode(404)
        }
        // Every matched route answers 200 with a JSON content type, the HTML of /issuer/token
        // included; unmatched paths return their 404 early and skip this.
        return MockResponse().setBody(body).setHeader("Content-Type", "application/json")
    }

    /**
     * A null optional field is left out of the JSON, not sent as null; each included piece ends
     * with a comma, so the fixed fields after it keep the JSON valid. card(blockedAt = null) gives
     * activated_at but no user_blocked_at.
     */
    protected fun card(blockedAt: String?, activatedAt: String? = "2024-01-01T10:00:00Z", toBeDecommissioned: Boolean = false) =
        """{"id":1,"uuid":"card-1","card_name":"Ana","masked_pan":"5412751234561234","card_type":"MAIN",""" +
            (activatedAt?.let { """"activated_at":"$it",""" } ?: "") +
            (blockedAt?.let { """"user_blocked_at":"$it",""" } ?: "") +
            """"nfc_available":true,"scheme":"MASTERCARD","design_name":"BLACK","vendor":"TREEZOR",""" +
            """"to_be_decommissioned":$toBeDecommissioned,"expiration_date":"2030-01-31T00:00:00Z"}"""

    /**
     * What the app's card modules take from parts that are not registered yet: the session and the SCA device. The
     * card, ordering and credit card services are the app's own.
     */
    private fun cardServices() = module {
        // A default client registered under WITH_AUTH, with no interceptors added.
        single(named("WITH_AUTH")) { OkHttpClient() }
        single<UserSessionManager> { signedIn() }
        single<CardActionController> { scaDevice() }
        // The top-up screen's saved state, which its view model owner hands in.
        factory { SavedStateHandle() }
        // Both branches read configuration when the call is made; flowOf keeps that value, so a
        // later change to the field is not seen through a flow already handed out.
        single<ConfigurationRepository> {
            proxy { name, _ -> if (name == "getConfigurationFlow") flowOf(configuration) else MutableStateFlow(configuration) }
        }
        // No neobank feature is on (the navigator's KYC service asks).
        single<NeoFeaturesRepository> { proxy { name, _ -> if (name == "isNeoFeatureEnabledSync") false else error("unused: $name") } }
        // Every FeatureChecker method returns false, which fits only methods with a Boolean
        // result.
        single<FeatureChecker> { proxy { _, _ -> false } }
        single<CgpsRepository> {
            // The user has accepted the card's terms.
            proxy { name, _ ->
                when (name) {
                    "acceptCgps" -> Ok(Unit)
                    "observeCgps" -> flowOf("")
                    "loadCgpsLabel" -> ""
                    "dismissCgps" -> Ok(Unit)
                    else -> error("unused: $name")
                }
            }
        }
    }

    /**
     * acc-1 matches the account routes in answer, and u-1 matches the users/u-1/cgps route.
     */
    private val user = User(
        1, "ana@example.com", "u-1", null, "Ana", "Horvat", null, null, null, null, null, false, null,
        accountUUID = "acc-1", xPayEnable = true, companies = null, cgps = null,
    )

    /** The signed-in user, whose banking account the card routes take. */
    private fun signedIn(): UserSessionManager = proxy { name, _ ->
        when (name) {
            "getUser" -> user
            "observeUser" -> flowOf(user)
            "getUserState" -> MutableStateFlow(user)
            else -> error("unused: $name")
        }
    }

    /** An SCA-enrolled device: each action is sealed with its one-time code. */
    private fun scaDevice(): CardActionController = proxy { name, _ ->
        when (name) {
            "handleAction" -> Ok(TransactionSealing("123456", "metadata"))
            "getState" -> MutableStateFlow(ActivationState.ACTIVATED)
            else -> error("unused: $name")
        }
    }

    /**
     * Builds a JDK dynamic proxy for interface T that passes each call's method name and arguments
     * to answer. The result must fit the called method's return type or the call fails at the
     * caller. toString, hashCode and equals also reach answer, so proxies that throw on unknown
     * names throw for them too.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args)
        } as T
}
