/*
 * Runs the login screen: it draws a Compose form from the view model's state and turns the view
 * model's one-shot effects into activity launches, a captcha check, or finishing the activity.
 * `onCreate` builds the credential helper, asks it for stored credentials, binds the view model
 * and starts collecting effects. `handleEvent` sends each effect to its launcher or intent. The
 * result launchers pass outcomes back into the view model. A successful login ends with
 * `RESULT_OK`, either at once or after the credential-save prompt returns.
 */
package hr.vellenex.feature.login.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.base.ui.collectWithLifecycle
import app.common.finishWithResult
import app.common.isTrue
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import hr.vellenex.coreui.activity.executeAndReport
import hr.vellenex.feature.login.login.forgotpassword.ForgotPasswordActivity
import hr.vellenex.feature.login.login.mfa.MfaActivity
import hr.vellenex.feature.login.sso.SsoWebActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.login.ui2.LoginErrorModal
import app.navigation.HelpWebView
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.toast.SheetContentHost
import app.base.ui.AuthScreen

internal class LoginActivity : ScaffoldActivity() {
    /**
     * Resolved through Koin. Its `state` drives the UI and its `effects` stream drives
     * `handleEvent`.
     */
    private val viewModel by viewModel<LoginViewModelBase>()

    /**
     * Assigned in `onCreate` before anything reads it; the `oneTapLauncher` callback and
     * `saveCredentials` both depend on it being set.
     */
    private lateinit var signInClient: CredentialSignInHelper

    /**
     * Launched from `onCreate` with the intent sender from `requestSignIn`. Only `RESULT_OK` is
     * handled; a cancelled prompt leaves the form for manual entry. A null password is sent as an
     * empty string.
     */
    private val oneTapLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val oneTapUser = signInClient.getSignInCredential(result.data!!)

            viewModel.onCredentialsRetrieved(oneTapUser.id, oneTapUser.password.orEmpty())
        }
    }

    /**
     * Any result other than `RESULT_OK` is ignored, so the user stays on this screen after leaving
     * MFA.
     */
    private val mfaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            viewModel.onMFASuccess()
        }
    }

    /**
     * Both outcomes end the activity with `RESULT_OK`. On `Ok`, the save prompt runs and its
     * callback finishes. On `Err`, the failure is logged and the activity finishes directly.
     */
    private fun saveCredentials(email: String, password: String) {
        lifecycleScope.launch {
            val saveResult = signInClient.requestPasswordSave(email, password)
            if (saveResult is Ok) {
                credentialSaveLauncher
                    .launch(saveResult.value)
            }
            if (saveResult is Err) {
                crashlyticsLogger.debug("Email & password could not be saved to one tap", saveResult.error)
                finishWithResult(RESULT_OK)
            }
        }
    }

    private val credentialSaveLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { _ ->
        // Finish with OK whether or not the credentials were saved
        finishWithResult(RESULT_OK)
    }

    /**
     * The extra is cast with `as?`, so a parcelable of another type reaches `onOAuthSuccess` as
     * null.
     */
    private val ssoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            if (result.data?.hasExtra("EXTRA_RESULT_TOKEN").isTrue()) {
                val token = result.data?.getParcelableExtra<Parcelable>("EXTRA_RESULT_TOKEN") as? OAuthAccess
                viewModel.onOAuthSuccess(token)
            }
        }
    }

    @Composable
    override fun SheetContentHost.Content() {
        val state by viewModel.state.collectAsStateWithLifecycle()
        val errorData = state.modalError
        val scope = rememberCoroutineScope()

        // Keyed on `errorData`, so this re-runs whenever the error text changes. A non-empty error
        // opens the sheet, and dismissing it calls `onErrorDismissed`. A null or empty error
        // resets the scaffold.
        LaunchedEffect(errorData) {
            if (errorData.isNullOrEmpty().not()) {
                scaffoldState.show {
                    viewModel.onErrorDismissed()
                }
            } else {
                scaffoldState.reset()
            }
        }

        // The header holds the modal only while `errorData` is non-null. The sheet itself is shown
        // or hidden by the effect above.
        setHeaderContent {
            errorData?.let {
                LoginErrorModal(
                    description = it,
                    onHelpClicked = {
                        scaffoldState.dismiss()
                        scope.launch {
                            // Waits 400 ms after dismissing the sheet before opening the FAQ. The
                            // scope is tied to this composition, so leaving it cancels the pending
                            // call.
                            delay(400)
                            viewModel.onFaqClicked()
                        }
                    }
                )
            }
        }

        // Each user action is forwarded straight to the view model, which answers through `state`
        // and `effects`.
        LoginScreen(
            state = state,
            onBackPressed = onBackPressedDispatcher::onBackPressed,
            onEmailChange = viewModel::onEmailChanged,
            onPasswordChange = viewModel::onPasswordChanged,
            onRecoverPassword = viewModel::onForgotPasswordClicked,
            onLogin = viewModel::onLoginClicked
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        signInClient = CredentialSignInHelper.create(this)
        // No `savedInstanceState` check is made, so the credential prompt is requested on every
        // creation, including recreation. A failure is only logged.
        lifecycleScope.launch {
            val signInResult = signInClient.requestSignIn()
            if (signInResult is Ok) {
                oneTapLauncher.launch(signInResult.value)
            }
            if (signInResult is Err) {
                crashlyticsLogger.debug("One tap could not be triggered", signInResult.error)
            }
        }

        viewModel.bindViewModel(this)
        // Effects are handled while the lifecycle is at least `CREATED`, so launches can start
        // before the screen is visible.
        collectWithLifecycle(viewModel.effects, Lifecycle.State.CREATED, ::handleEvent)
    }

    private suspend fun handleEvent(event: LoginViewModelBase.LoginEffect) {
        when (event) {
            is LoginViewModelBase.LoginEffect.OpenSsoWebView -> ssoLauncher.launch(SsoWebActivity.newIntent(this, event.url))
            is LoginViewModelBase.LoginEffect.OpenMfaActivity -> mfaLauncher.launch(MfaActivity.createIntent(this, event.username, event.password))
            is LoginViewModelBase.LoginEffect.LoginSuccess -> {
                // When the effect asks not to save, the activity finishes immediately with
                // `RESULT_OK`.
                if (event.saveCredentials.not()) {
                    finishWithResult(RESULT_OK)
                } else {
                    saveCredentials(event.email, event.password)
                }
            }

            is LoginViewModelBase.LoginEffect.PrefillEmail -> startActivity(
                ForgotPasswordActivity.createIntent(
                    this,
                    event.email
                )
            )
            is LoginViewModelBase.LoginEffect.AskForCaptcha -> {
                // This suspends until the captcha finishes. `withSSO` chooses which view model
                // callback receives the token.
                val captchaResult = executeAndReport(AuthScreen.Login)
                if (captchaResult is Ok) {
                    if (event.withSSO) {
                        viewModel.onRecaptchaVerified(captchaResult.value)
                    } else {
                        viewModel.onCaptchaSolved(captchaResult.value)
                    }
                }
                // A failed captcha stops the loader instead of retrying.
                if (captchaResult is Err) {
                    viewModel.onCaptchaFailed()
                }
            }

            is LoginViewModelBase.LoginEffect.GoToFaq -> startActivity(
                activityIntentFactory
                    .intentFor(HelpWebView(event.url, getString(StringResources.helpTitle)))
            )
        }
    }

    /**
     * The intent carries no extras.
     */
    companion object {
        fun createIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)
    }
}
