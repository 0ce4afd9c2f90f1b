/*
 * Unit tests, under Robolectric, that build the forgot-password, onboarding, CGPS, login and SCA
 * view models directly and check the states and events they reach. Collaborators are reflection
 * proxies from fake() or small anonymous objects, and a proxy reads its mutable answer at each
 * call so a test can change the outcome between steps. Flows are gathered into plain lists by
 * collectors launched on an immediate main-thread scope, and idle() runs pending main-looper work
 * before each assertion that depends on it. Only the CGPS test starts Koin; tearDown cancels every
 * collector and stops Koin after each test.
 */
package hr.vellenex.access

import android.app.Application
import android.content.Context
import android.os.Looper
import app.common.ErrorMessageMapper
import app.common.FeatureHelper
import app.common.InputValidator
import app.prefs.AppPreferences
import app.result.Err
import app.result.Ok
import app.activation.ActivationLogger
import app.activation.InputCode
import app.activation.NotEnrolled
import app.activation.ScaViewModel
import app.activation.SendSmsState
import app.logging.TaggedLogger
import app.wallet3.ActivationState
import app.wallet3.CardActionController
import app.wallet3.TransactionAction
import hr.vellenex.core.errors.SCAError
import kotlinx.coroutines.flow.MutableStateFlow
import app.wallet3.AuthService
import app.wallet3.ConfigurationRepository
import hr.vellenex.core.errors.ApiError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.feature.login.login.LoginViewModel
import hr.vellenex.feature.login.login.LoginViewModelBase.LoginEffect
import hr.vellenex.feature.login.login.LoginViewModelBase.LoginScreenState
import app.wallet3.CgpsRepository
import app.wallet3.UserSessionManager
import hr.vellenex.cgps.view.CGPSViewModel
import hr.vellenex.cgps.view.CgpsViewModel
import hr.vellenex.core.errors.NetworkUnavailableError
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.feature.login.login.forgotpassword.ForgotPasswordViewModelImpl
import hr.vellenex.feature.login.login.forgotpassword.RecoverPasswordViewModel.ForgotPasswordEvent
import hr.vellenex.feature.login.login.forgotpassword.RecoverPasswordViewModel.ForgotPasswordUiState
import hr.vellenex.onboarding.OnBoardingViewModel.OnBoardingEvent
import hr.vellenex.onboarding.OnboardingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import notifications.model.NotificationType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prompts.pending.PromptSource
import prompts.pending.PromptSource.PromptType
import java.lang.reflect.Proxy

/** The rules that sign-in, onboarding and the CGPS terms rest on, on the view models the app builds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessRulesTest {

    /**
     * The Robolectric application supplies resources and shared preferences; both onboarding tests
     * open the preferences file named onboarding.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Main.immediate starts a launched collector at once on the test thread, up to its first
     * suspension, so collected() is subscribed before the test triggers any emission.
     */
    private val collecting = CoroutineScope(Dispatchers.Main.immediate)

    @After
    fun tearDown() {
        // Cancelling the scope ends every collector started by collected(); stopKoin is also
        // reached by tests that never started Koin.
        collecting.cancel()
        stopKoin()
    }

    /**
     * Runs every task queued on the main looper, so coroutine work posted there finishes before
     * the next assertion reads state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns a list that fills as the flow emits; the collector stays subscribed until tearDown,
     * so the list keeps growing across the test's later steps.
     */
    private fun <T> Flow<T>.collected(): List<T> = mutableListOf<T>().also { list ->
        collecting.launch { collect { list += it } }
    }

    /** An implementation of [T] whose calls [answer] receives (a suspend call returns at once). */
    private inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args?.toList().orEmpty())
        } as T

    @Test
    fun forgotPasswordChecksTheEmailThenSendsTheTrimmedAddressAndClearsTheForm() {
        // Holds the first two arguments of each requestPasswordReset call, which the assertions
        // expect to be the address and then the token.
        val requests = mutableListOf<List<Any?>>()
        // Every proxied call answers Ok("sent"), whatever its name.
        val sessions = fake<UserSessionManager> { name, args ->
            if (name == "requestPasswordReset") requests += args.take(2)
            Ok("sent")
        }
        // The validator is the real InputValidator, so the e-mail format check exercised here is
        // its own.
        val viewModel = ForgotPasswordViewModelImpl(null, context.resources, sessions, InputValidator())
        val events = viewModel.events.collected()

        // An invalid address must leave the state at InputError and send no request at all.
        viewModel.updateEmail("not-an-email")
        viewModel.requestPasswordReset("token")
        idle()
        assertTrue(viewModel.state.value is ForgotPasswordUiState.InputError)
        assertTrue(requests.isEmpty())

        // The recorded address is expected without the surrounding spaces typed here.
        viewModel.updateEmail("  jane@example.com ")
        viewModel.requestPasswordReset("token")
        idle()
        assertEquals(listOf(listOf<Any?>("jane@example.com", "token")), requests)
        // After a successful send the form resets to an empty address, and single() fails unless
        // exactly one event, ResetSent, was emitted.
        assertEquals(ForgotPasswordUiState.Form(""), viewModel.state.value)
        assertTrue(events.single() is ForgotPasswordEvent.ResetSent)
    }

    @Test
    fun onboardingAdvancesOnDeclinedCookiesAndAsksForTheWelcomeModalOnlyOnce() {
        // Real preferences, so whatever the first view model stores on finishing is read back by
        // the second one built below.
        val prefs = AppPreferences(context.getSharedPreferences("onboarding", Context.MODE_PRIVATE), Json)
        // Two pending prompts, COOKIES then CARD_ORDERING; promptUpdates never emits.
        val prompts = object : PromptSource {
            override fun pendingPrompts() = listOf(PromptType.COOKIES, PromptType.CARD_ORDERING)
            override fun promptUpdates(): Flow<Boolean> = emptyFlow()
        }
        val first = OnboardingViewModel(prefs, prompts)
        val firstEvents = first.events.collected()

        // Declining cookies still advances: the step becomes CARD_ORDERING with index 2, although
        // it is the second of the two prompts.
        first.declineCookies()
        assertEquals(PromptType.CARD_ORDERING, first.screenState.value.currentStep)
        assertEquals(2, first.screenState.value.currentStepIndex)

        // Accepting cookies on this step must finish onboarding with the welcome modal and store
        // cookiesAccepted as true.
        first.acceptCookies()
        idle()
        assertEquals(listOf(OnBoardingEvent.OnBoardingFinished(withWelcomeModal = true)), firstEvents)
        assertTrue(prefs.cookiesAccepted.value)

        // A second view model over the same preferences finishes with withWelcomeModal = false, so
        // the first finish left something in the preferences that suppresses the modal.
        val second = OnboardingViewModel(prefs, prompts)
        val secondEvents = second.events.collected()
        second.goToNextStep()
        idle()
        assertEquals(listOf(OnBoardingEvent.OnBoardingFinished(withWelcomeModal = false)), secondEvents)
    }

    @Test
    fun onboardingFinishesOnceTheLastPromptsNotificationsAreGranted() {
        val prefs = AppPreferences(context.getSharedPreferences("onboarding", Context.MODE_PRIVATE), Json)
        // A single NOTIFICATIONS_PERMISSION prompt; on first use the finish still asks for the
        // welcome modal.
        val prompts = object : PromptSource {
            override fun pendingPrompts() = listOf(PromptType.NOTIFICATIONS_PERMISSION)
            override fun promptUpdates(): Flow<Boolean> = emptyFlow()
        }
        val viewModel = OnboardingViewModel(prefs, prompts)
        val events = viewModel.events.collected()

        // What the screen calls when the system grants the permission.
        viewModel.finishOnBoarding()
        idle()
        assertEquals(listOf(OnBoardingEvent.OnBoardingFinished(withWelcomeModal = true)), events)
    }

    @Test
    fun cgpsListsAvailableFeaturesFirstAndAcceptsOnlyWhenTheServerDoes() {
        // Starts as a network failure so the first accept is refused; the proxy reads this
        // variable at call time, so reassigning it later changes the answer.
        var accept: app.result.Result2<hr.vellenex.core.errors.NetworkError, Unit> = Err(NetworkUnavailableError)
        // Only loadCgpsUrl and acceptCgps answer; any other repository call returns null.
        val cgps = fake<CgpsRepository> { name, _ ->
            when (name) {
                "loadCgpsUrl" -> "https://terms.example/social"
                "acceptCgps" -> accept
                else -> null
            }
        }
        // The view model's constructor takes only the type and the feature flags; the repository
        // and ErrorMessageMapper are provided through Koin before it is built.
        startKoin {
            modules(module {
                single { cgps }
                single { ErrorMessageMapper(context.resources) }
            })
        }
        // The expected rows put POT, PRAISE, DIRECTORY and ANONYMOUS before a non-feature row and
        // REFUND, EVENT, SURVEY after it; refund, event and survey are switched off here.
        val features = object : FeatureHelper {
            override fun isRefundEnabled() = false
            override fun isPotEnabled() = true
            override fun isEventEnabled() = false
            override fun isPraiseEnabled() = true
            override fun isDirectoryEnabled() = true
            override fun isSurveyEnabled() = false
            override fun isNotificationsEnabled() = true
            override fun isIsrEnabled() = false
            override fun isDocumentFetchEnabled() = false
            override fun isJobTitleEnabled() = true
            override fun isTeamsEnabled() = true
            override fun isSendMoneyEnabled() = false
            override fun isGatheringEnabled() = false
            override fun isIncognitoEnabled() = false
            override fun isPersonalCardsEnabled() = false
            override fun isArticleEnabled() = false
            override fun isActivityFeedEnabled() = false
            override fun isPortalEnabled() = false
            override fun hasNeoFeatures() = true
            override fun observeFeatureActive() = kotlinx.coroutines.flow.flowOf(true)
        }
        val viewModel = CgpsViewModel(CgpsType.ENGAGEMENT_SOCIAL, features)
        // Lets the initial URL load finish, so the state read below is already Loaded.
        idle()

        val loaded = viewModel.state.value as CGPSViewModel.ViewState.Loaded
        assertEquals("https://terms.example/social", loaded.url)
        // Entries that are not Feature map to null, which is how the single non-feature row
        // appears in the expected list.
        val rows = loaded.items.map { (it as? CGPSViewModel.FeatureState.Feature)?.cgpsItem }
        assertEquals(
            listOf(
                NotificationType.POT, NotificationType.PRAISE, NotificationType.DIRECTORY, NotificationType.ANONYMOUS,
                null,
                NotificationType.REFUND, NotificationType.EVENT, NotificationType.SURVEY,
            ),
            rows,
        )

        // With the server still answering an error, accepting must leave the state Loaded rather
        // than move to Accepted.
        viewModel.acceptCGPS()
        idle()
        assertTrue(viewModel.state.value is CGPSViewModel.ViewState.Loaded)

        accept = Ok(Unit)
        viewModel.acceptCGPS()
        idle()
        assertEquals(CGPSViewModel.ViewState.Accepted, viewModel.state.value)
    }

    /**
     * Builds a LoginViewModel over a proxy AuthService: each authentication call is recorded
     * without its last argument and answered by answer(args), the three auth checks report false,
     * and other calls return null.
     */
    private fun loginViewModel(answer: (List<Any?>) -> Any?, calls: MutableList<List<Any?>>): LoginViewModel {
        val auth = fake<AuthService> { name, args ->
            when (name) {
                "authentication" -> { calls += args.dropLast(1); answer(args) }
                "isAuthenticated", "isEmailRegistered", "checkLoggedIn" -> false
                else -> null
            }
        }
        return LoginViewModel(context.resources, auth, fake<ConfigurationRepository> { _, _ -> null })
    }

    @Test
    fun loginChecksTheFieldsAndTellsCardLoginsAndSecondFactorApart() {
        val calls = mutableListOf<List<Any?>>()
        // Read by the proxy at each call, so reassigning it changes what later logins receive.
        var answer: Any? = Ok(Unit)
        val viewModel = loginViewModel({ answer }, calls)
        val effects = viewModel.effects.collected()

        // Submitting with both fields empty must flag EMAIL then PASSWORD, in that order, and
        // never reach the service.
        viewModel.onCaptchaSolved("captcha")
        idle()
        assertEquals(
            listOf(LoginScreenState.InputField.EMAIL, LoginScreenState.InputField.PASSWORD),
            viewModel.state.value.fieldsErrors.map { it.input },
        )
        assertTrue(calls.isEmpty())

        // Nine digits are a card's credentials: sent as such, and never offered for saving.
        viewModel.onEmailChanged("123456789")
        viewModel.onPasswordChanged("secret")
        viewModel.onCaptchaSolved("captcha")
        idle()
        // The call carries identifier, password, captcha, two nulls and a flag that is true for
        // this nine-digit identifier and false for the e-mail below.
        assertEquals(listOf<Any?>("123456789", "secret", "captcha", null, null, true), calls.single())
        assertEquals(LoginEffect.LoginSuccess(saveCredentials = false, email = "123456789", password = "secret"), effects.last())

        // A missing second factor opens the MFA step with what was typed.
        answer = Err(StatusCodeError(401, ApiError("missing_authentication_code", "", null)))
        // The password stays from the earlier step; only the identifier changes before
        // resubmitting.
        viewModel.onEmailChanged("jane@example.com")
        viewModel.onCaptchaSolved("captcha")
        idle()
        assertEquals(listOf<Any?>("jane@example.com", "secret", "captcha", null, null, false), calls.last())
        assertEquals(LoginEffect.OpenMfaActivity("jane@example.com", "secret"), effects.last())
    }

    @Test
    fun scaEnrolmentGoesFromPhoneToCodeKeepingOnlyTheCodesDigits() {
        val activations = mutableListOf<String>()
        // A stub controller that records each activation code it is given and answers Ok to
        // activation and to new-code requests.
        val device = object : CardActionController {
            override val state = MutableStateFlow(ActivationState.NOT_ACTIVATED)
            override suspend fun activateCard(activationCode: String): result.Result<SCAError, Unit> {
                activations += activationCode
                return Ok(Unit)
            }
            override suspend fun requestNewCode(): result.Result<hr.vellenex.core.errors.NetworkError, Unit> = Ok(Unit)
            override suspend fun handleAction(action: TransactionAction) = Err(SCAError.IncorrectCode)
            override fun reset() = Unit
        }
        val viewModel = ScaViewModel(
            device,
            fake<ConfigurationRepository> { _, _ -> null },
            fake<UserSessionManager> { _, _ -> null },
            ActivationLogger(TaggedLogger.NoOp),
        )
        // A new view model starts NotEnrolled.
        assertEquals(NotEnrolled, viewModel.uiState.value)

        viewModel.startActivation()
        // No idle() precedes this check, so the move to SendSmsState happens within the call; the
        // second call needs idle() to reach an empty InputCode.
        assertEquals(SendSmsState(null), viewModel.uiState.value)
        viewModel.startActivation()
        idle()
        assertEquals(InputCode(), viewModel.uiState.value)

        // Non-digits are dropped: "12-34 56ab" becomes "123456".
        viewModel.submitCode("12-34 56ab")
        assertEquals("123456", (viewModel.uiState.value as InputCode).activationCode)
        // Calling startActivation from InputCode activates once, with the stored digits.
        viewModel.startActivation()
        idle()
        assertEquals(listOf("123456"), activations)

        // Cancelling returns to the SMS step, not to NotEnrolled.
        viewModel.cancelActivation()
        assertEquals(SendSmsState(null), viewModel.uiState.value)
    }
}
