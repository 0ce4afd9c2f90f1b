package hr.vellenex.access

import hr.vellenex.client.configurationJson
import app.resources2.StringResources
import hr.vellenex.feature.login.login.LoginActivity
import android.app.Application
import android.os.Looper
import app.prefs.PreferenceKeys
import android.app.Activity
import android.content.Intent
import hr.vellenex.client.startAppKoin
import hr.vellenex.coreui.fragment.IdentificationRequest
import hr.vellenex.feature.login.ConfirmIdentityActivity
import hr.vellenex.feature.login.login.mfa.changeemail.ChangeEmailActivity
import hr.vellenex.onboarding.OnBoardingActivity
import hr.vellenex.client.StartApp
import app.resources2.StringResources.ResourceIds
import app.navigation.Navigator
import app.navigation.WelcomeOnBoarding
import app.wallet3.KycService
import app.wallet3.NeoFeaturesRepository
import app.wallet3.WelraRixService
import hr.vellenex.feature.card.add.OrderCardActivity
import prompts.pending.PromptSource
import hr.vellenex.kyc.onboarding.KycOnBoardingBase
import hr.vellenex.kyc.KycActivity
import hr.vellenex.smsverify.SCAActivity
import hr.vellenex.kyc.onboarding.KycOnBoardingActivity
import org.robolectric.Robolectric
import app.wallet3.AuthService
import app.wallet3.UserSessionManager
import hr.vellenex.feature.login.login.LoginViewModelBase
import hr.vellenex.feature.login.login.LoginViewModelBase.LoginEffect
import hr.vellenex.feature.login.login.forgotpassword.RecoverPasswordViewModel
import hr.vellenex.feature.login.login.forgotpassword.RecoverPasswordViewModel.ForgotPasswordEvent
import hr.vellenex.feature.login.login.mfa.MfaViewModel
import java.util.Base64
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The access jobs through the app's own Koin modules (ProviderRegistry and the release modules, as
 * ReleaseLunchrApplication starts them), with the
 * environment's server setting pointed at a MockWebServer on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessJobsTest {

    private val server = MockWebServer()
    private val requests = mutableListOf<RecordedRequest>()
    private val collecting = CoroutineScope(Dispatchers.Main.immediate)
    private lateinit var koin: Koin
    /** When set, the token endpoint asks for this second-factor code (MFA) until a request carries it. */
    private var mfaCode: String? = null
    /** The user's identity check, as the server tells it. */
    @Volatile private var kycStatus = "NOT_STARTED"

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests += request }
                val path = request.path.orEmpty().substringBefore('?')
                return when {
                    path == "/oauth/token" && mfaCode?.let { "authentication_code=$it" in request.body.clone().readUtf8() } == false ->
                        json("""{"error":{"code":"missing_authentication_code","message":"code sent"}}""").setResponseCode(401)
                    path == "/oauth/token" && "password=wrong" in request.body.clone().readUtf8() ->
                        json("""{"error":{"code":"invalid_grant","message":"Wrong card number or password"}}""").setResponseCode(400)
                    path == "/oauth/token" -> json(token())
                    path == "/oauth/accounts/verify" -> MockResponse().setResponseCode(204)
                    path.endsWith("/sso/info") -> json((request.requestUrl!!.queryParameter("email") == "ann@corp.example").toString())
                    path.endsWith("/v0/kyc_status") -> json("""{"id":"k1","status":"$kycStatus"}""")
                    path.endsWith("/start_kyc_live_process") -> json("""{"identification_url":"https://verify.example/abc"}""")
                    path.endsWith("/password/recover") -> json("""{"result":{"info":{"message":"sent"}}}""")
                    path.endsWith("/configuration") -> json("""{"configuration":${configurationJson()}}""")
                    path.endsWith("/users/me") -> json("""{"user":${user()}}""")
                    path.endsWith("/users/me/orders-availability") -> json("""{"available":true}""")
                    path.endsWith("/users/me/feature_flags") -> json("""{"donation_enabled":false,"wallets_enabled":true,"map_enabled":false,
                        "cards_enabled":false,"currency_wallet_visible":false,"kyc_visible":true,"cashin_enabled":false,
                        "cashout_enabled":false,"transfer_enabled":false,"should_migrate_currency_wallet":false}""")
                    path.endsWith("/users/me/orders/settings") ->
                        json("""{"is_customizable_pin_code_available":false,"available_designs":[{}],"last_shipping_address":null}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        koin = startAppKoin(server)
    }

    @After
    fun stop() {
        collecting.cancel()
        stopKoin()
        server.shutdown()
    }

    @Test
    fun signInWithEmailAndPassword() {
        val viewModel = koin.get<LoginViewModelBase>()
        val effects = mutableListOf<LoginEffect>()
        collecting.launch { viewModel.effects.collect { effects += it } }

        viewModel.onEmailChanged("ann@example.com")
        viewModel.onPasswordChanged("s3cret!")
        // The sign-in button asks for the bot check first; its token comes back to the view model.
        viewModel.onLoginClicked()
        idleUntil { effects.any { it is LoginEffect.AskForCaptcha } }
        viewModel.onCaptchaSolved("captcha-token")
        idleUntil({ "$effects ${viewModel.state.value}" }) { effects.any { it is LoginEffect.LoginSuccess } }

        val tokenRequest = synchronized(requests) { requests.first { it.path == "/oauth/token" } }
        val form = tokenRequest.body.readUtf8()
        assertTrue(form, form.contains("username=ann%40example.com"))
        assertTrue(form, form.contains("password=s3cret%21"))
        assertTrue(form, form.contains("recaptcha_enterprise_token=captcha-token"))
        // The session state follows the stored token on the app scope, and the user its fetch of users/me.
        idleUntil { koin.get<AuthService>().observeLoggedIn().value && koin.get<UserSessionManager>().getUserState().value != null }
        assertEquals("Ann", koin.get<UserSessionManager>().getUserState().value?.firstName)
    }

    /** The sign-in on its screen: the server's answer to a wrong password is shown under the password field. */
    @Test
    fun aWrongPasswordIsShownUnderTheSignInField() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        val signIn = activity.getString(StringResources.signInButton)
        idleUntil { StartApp.layOut(activity.window.decorView); signIn in StartApp.screenText(activity) }

        // A card number (nine digits) is no e-mail, so no SSO lookup follows its typing.
        StartApp.type(activity, 0, "123456789")
        StartApp.type(activity, 1, "wrong")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // the typed id's lookup waits for a pause
        StartApp.click(activity, signIn)

        idleUntil { StartApp.layOut(activity.window.decorView); "Wrong card number or password" in StartApp.screenText(activity) }
        assertTrue(synchronized(requests) { requests.any { it.path == "/oauth/token" } })
        // Compose's UI dispatcher is one per process: a frame of the focused field's cursor that it still waits for when
        // Robolectric clears the main looper would never come, and the later tests' screens would stay on their first state.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).runToEndOfTasks()
    }

    /** An e-mail with company SSO turns the form to SSO; after the bot check the SSO page opens, and its tokens sign in. */
    @Test
    fun signInWithCompanySso() {
        val viewModel = koin.get<LoginViewModelBase>()
        val effects = mutableListOf<LoginEffect>()
        collecting.launch { viewModel.effects.collect { effects += it } }

        viewModel.onEmailChanged("ann@corp.example")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // the typed e-mail's lookup waits for a pause
        idleUntil { !viewModel.state.value.passwordVisible }
        viewModel.onLoginClicked()
        idleUntil { effects.any { it == LoginEffect.AskForCaptcha(true) } }
        viewModel.onRecaptchaVerified("captcha-token")
        idleUntil { effects.any { it is LoginEffect.OpenSsoWebView } }
        val url = effects.filterIsInstance<LoginEffect.OpenSsoWebView>().single().url
        assertTrue(url, url.contains("/sso/init?email=ann%40corp.example") && url.contains("recaptcha_enterprise_token=captcha-token"))

        // SsoWebActivity hands back the access read from the redirect.
        viewModel.onOAuthSuccess(hr.vellenex.core.remotemodels.oauth.OAuthAccess(jwt(), "r2", 3600, System.currentTimeMillis() / 1000))
        idleUntil({ "$effects" }) { effects.any { it is LoginEffect.LoginSuccess } }
        assertEquals("r2", koin.get<PreferenceKeys>().oAuthAccess().value?.refreshToken)
    }

    @Test
    fun secondFactorCodeWithResendByText() {
        mfaCode = "246810"
        val viewModel = koin.get<MfaViewModel> { parametersOf("ann@example.com", "s3cret!") }
        val events = mutableListOf<MfaViewModel.Event>()
        collecting.launch { viewModel.events.collect { events += it } }

        // A resend carries no code: the server answers that the code is missing, and the screen says it went by text.
        viewModel.submitCode(null, "sms", "captcha-token")
        idleUntil { viewModel.screenState.value.isCodeResentByText }
        assertEquals(null, viewModel.screenState.value.error)
        viewModel.submitCode("246810", null, "captcha-token")
        idleUntil({ "${viewModel.screenState.value}" }) { events.isNotEmpty() }

        val forms = synchronized(requests) { requests.filter { it.path == "/oauth/token" }.map { it.body.readUtf8() } }
        assertTrue(forms[0], forms[0].contains("secondary_factor=sms"))
        assertTrue(forms[1], forms[1].contains("authentication_code=246810"))
        idleUntil { koin.get<AuthService>().observeLoggedIn().value } // the session state follows the stored token on the app scope
    }

    @Test
    fun forgotPasswordSendsTheRecoveryRequest() {
        val viewModel = koin.get<RecoverPasswordViewModel> { parametersOf("ann@example.com") }
        val events = mutableListOf<ForgotPasswordEvent>()
        collecting.launch { viewModel.events.collect { events += it } }

        viewModel.requestPasswordReset("captcha-token")
        idleUntil { events.isNotEmpty() }

        val body = synchronized(requests) { requests.single { it.path!!.endsWith("/password/recover") } }.body.readUtf8()
        assertTrue(body, body.contains("\"email\":\"ann@example.com\""))
        assertTrue(body, body.contains("\"recaptcha_enterprise_token\":\"captcha-token\""))
    }

    @Test
    fun confirmIdentityWithThePasswordBeforeASensitiveAction() {
        koin.get<PreferenceKeys>().userEmail.value = "ann@example.com"
        val intent = ConfirmIdentityActivity.createIntent(RuntimeEnvironment.getApplication(), IdentificationRequest(false))
        val activity = Robolectric.buildActivity(ConfirmIdentityActivity::class.java, intent).setup().get()

        activity.binding.emailInput.setText("s3cret!")
        activity.binding.okButton.onClick() // what its Compose button runs on a tap
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val body = synchronized(requests) { requests.single { it.path == "/oauth/accounts/verify" } }.body.readUtf8()
        assertTrue(body, body.contains("\"username\":\"ann@example.com\"") && body.contains("\"password\":\"s3cret!\""))
    }

    /** The home's first-run onboarding, opened by the navigator's route, its steps in turn and its result for the home. */
    @Test
    fun firstRunOnboardingSkipsTheNotificationsThenOrdersACardAfterTheCookies() {
        // The user may order a card (GET v0/users/me/orders-availability); the home beneath follows that state.
        val prompts = koin.get<PromptSource>()
        collecting.launch { koin.get<WelraRixService>().isCardOrderingAvailable.collect {} }
        idleUntil { PromptSource.PromptType.CARD_ORDERING in prompts.pendingPrompts() && koin.get<WelraRixService>().isCardOrderingAvailable.value }
        // The route MainActivity launches; the device has not granted notifications, so that step comes first.
        val intent = koin.get<Navigator>().intentFor(WelcomeOnBoarding)
        assertEquals(OnBoardingActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
        val text = { id: Int -> activity.getString(id) }

        idleUntil { text(ResourceIds.onboarding_notifications_title) in StartApp.screenText(activity) }
        assertTrue(StartApp.click(activity, text(ResourceIds.onboarding_notifications_later)))
        idleUntil { text(ResourceIds.cookiesConsentTitle) in StartApp.screenText(activity) }
        assertTrue(koin.get<PreferenceKeys>().skipOnBoardingNotificationsPermissionStep.value)
        // Declining the cookies moves on to the card's advantages, the navigator's overlay; ordering opens the order screen.
        assertTrue(StartApp.click(activity, text(ResourceIds.cookiesConsentReject)))
        idleUntil { text(ResourceIds.cardAdvantagesTitle) in StartApp.screenText(activity) }
        assertTrue(StartApp.click(activity, text(ResourceIds.cardAdvantagesOrderButton)))
        val order = stepUntil { shadowOf(activity).peekNextStartedActivityForResult() }
        assertEquals(OrderCardActivity::class.java.name, order.intent.component?.className)
        // The card is ordered: the screen closes with the welcome modal asked of the home.
        shadowOf(activity).receiveResult(order.intent, Activity.RESULT_OK, null)
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(true, shadowOf(activity).resultIntent.getBooleanExtra("welcome_modal", false))
    }

    @Test
    fun kycOnboardingContinuesToTheVerification() {
        Robolectric.buildActivity(KycOnBoardingActivity::class.java).setup() // the screen draws
        val viewModel = koin.get<KycOnBoardingBase>()
        val effects = mutableListOf<KycOnBoardingBase.KycOnBoardingEffect>()
        collecting.launch { viewModel.effects.collect { effects += it } }

        viewModel.dismissScreen() // its continue button; the activity then starts KycActivity
        idleUntil { effects.isNotEmpty() }
        assertEquals(KycOnBoardingBase.KycOnBoardingEffect.Dismissed, effects.single())
    }

    /** "verified" on the incentive opens the form with the user's data; a corrected name is submitted after the device's
     *  activation (SCA), and the liveness check starts. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun verifyIdentityStartsTheLivenessCheckWithTheUsersData() {
        val activity = openKyc().get()
        stepUntil { StartApp.click(activity, activity.getString(resources.R.string.kyc_verified)).takeIf { it } }
        val submit = activity.getString(ResourceIds.submitButton)
        stepUntil { StartApp.screenText(activity).takeIf { it.containsAll(listOf("Lee", "Ann", "04 May 1990", submit)) } }
        assertFalse("the screen closed as its form opened", activity.isFinishing)
        StartApp.type(activity, 1, "Anna")
        stepUntil { "Anna".takeIf { it in StartApp.screenText(activity) } }
        StartApp.layOut(activity.window.decorView)
        StartApp.screenshot(activity, java.io.File("target/kyc-form.png"))
        assertTrue(StartApp.click(activity, submit))
        // A changed form waits for the device's activation: the SCA screen opens, and its success comes back.
        val sca = stepUntil { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(SCAActivity::class.java.name, sca.intent.component!!.className)
        shadowOf(activity).receiveResult(sca.intent, Activity.RESULT_OK, null)
        stepUntil { synchronized(requests) { requests.any { it.path!!.contains("/start_kyc_live_process") } }.takeIf { it } }

        val start = synchronized(requests) { requests.single { it.path!!.contains("/start_kyc_live_process") } }
        assertTrue(start.path, start.path!!.contains("/v0/accounts/acc-1/start_kyc_live_process?redirect_url=vellenex"))
        // The check's page opens in the browser once, and the screen closes.
        stepUntil { activity.isFinishing.takeIf { it } }
        repeat(10) { stepUntil { Unit } } // what the screen still has queued
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.map { it.dataString }.toList()
        assertEquals(listOf("https://verify.example/abc"), opened)
    }

    /** A user whose check is pending sees the pending modal, and its Close leaves the screen. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun thePendingModalsCloseLeavesTheScreen() {
        kycStatus = "PENDING"
        val kyc = openKyc()
        val activity = kyc.get()
        stepUntil { "Kyc pending".takeIf { it in StartApp.screenText(activity) } }
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) } // the modal slides up
        StartApp.screenshot(activity, java.io.File("target/kyc-pending.png"))
        assertTrue(StartApp.onScreen(activity, "Kyc pending") && !activity.isFinishing)
        assertTrue(StartApp.click(activity, "Close"))
        assertTrue("the screen stayed open, blank", activity.isFinishing)
        // Compose's UI dispatcher is one per process: the screen goes, and the frame it asked for runs, before the next test.
        kyc.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    }

    /** Signs Ann in, with the KYC feature that the home loads, and opens the identity check. */
    private fun openKyc(): org.robolectric.android.controller.ActivityController<KycActivity> {
        collecting.launch { koin.get<AuthService>().authentication("ann@example.com", "s3cret!", "captcha-token", null, null) }
        // The home loads once the session is in: a cache built while the login state still reads logged out is cleared,
        // and that clear can land after the first features are written.
        idleUntil { koin.get<AuthService>().observeLoggedIn().value }
        idleUntil { koin.get<KycService>().observeKycState().value != null }
        // A user whose identity is asked for has the KYC feature, which the home loads.
        collecting.launch { koin.get<NeoFeaturesRepository>().loadFeatures() }
        idleUntil { koin.get<NeoFeaturesRepository>().isNeoFeatureEnabledSync { isKycVisible } }
        // ActivityController.setup() without the idle() of its visible(), which never returns while the sheet animates.
        val kyc = Robolectric.buildActivity(KycActivity::class.java).create().start().postCreate(null).resume()
        org.robolectric.util.ReflectionHelpers.setField(kyc.get(), "mDecor", kyc.get().window.decorView)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, kyc.get(), "makeVisible")
        return kyc
    }

    /** The change of e-mail opens the environment's /change_email page; its redirect to sign-in shows the closing modal. */
    @Test
    fun changeEmailLoadsTheEnvironmentsPageAndShowsTheModalOnTheSignInRedirect() {
        val activity = Robolectric.buildActivity(ChangeEmailActivity::class.java).create().start().postCreate(null).resume().get()
        // What ActivityController.visible() does, without its idle(), which never returns here (see stepUntil).
        org.robolectric.util.ReflectionHelpers.setField(activity, "mDecor", activity.window.decorView)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "makeVisible")
        val webView = stepUntil { activity.window.decorView.findWebView() }
        val page = server.url("/change_email").toString()
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        // The web flow ends on a redirect to the sign-in page, which the page's client sees among its requests.
        val client = shadowOf(webView).webViewClient
        client.onPageFinished(webView, page)
        client.shouldInterceptRequest(webView, object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(server.url("/signin").toString())
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        val success = activity.getString(app.resources2.StringResources.ResourceIds.changeEmailSuccessTitle)
        stepUntil { success.takeIf { it in hr.vellenex.client.StartApp.screenText(activity) } }
    }

    private fun android.view.View.findWebView(): android.webkit.WebView? = this as? android.webkit.WebView
        ?: (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

    /**
     * Runs the main looper a bounded number of tasks at a time until [found] gives a value: while the page loads, the
     * WebView's loading indicator runs a Compose frame loop that moves the clock on and posts the next frame, so idle()
     * would never return.
     */
    private fun <T : Any> stepUntil(found: () -> T?): T {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000 // time, not a count of turns, which a loaded machine runs out of
        while (System.currentTimeMillis() < deadline) {
            repeat(500) { if (looper.isIdle) return@repeat; looper.runOneTask() }
            found()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out; requests: ${requests.map { it.path }}")
    }

    /** Runs the main looper until [done], while the calls are answered on the server's threads. */
    private fun idleUntil(seen: () -> String = { "" }, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out; requests: ${requests.map { it.path }} ${seen()}")
    }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun jwt(): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val part = { text: String -> encoder.encodeToString(text.toByteArray()) }
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"ann-uuid"}""") + ".sig"
    }

    private fun token(): String {
        val jwt = jwt()
        return """{"access_token":"$jwt","refresh_token":"r1","expires_in":3600,"created_at":${System.currentTimeMillis() / 1000}}"""
    }

    private fun user() = """{"id":7,"email":"ann@example.com","uuid":"ann-uuid","phone_number":null,"first_name":"Ann",
        "last_name":"Lee","avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":"1990-05-04","banking_account_uuid":"acc-1",
        "lunchr_card_available":false,"meal_voucher_info":null,"last_grouped_order_joined_at":null,"companies":[],
        "cgps":null}"""
}

