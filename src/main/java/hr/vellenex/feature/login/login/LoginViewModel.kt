/*
 * Drives a login screen: form fields, button text, loading and errors live in a StateFlow, while
 * one-shot actions such as navigation, captcha requests and success go out through a SharedFlow of
 * effects. Email edits are debounced and checked for registration, and the result switches the
 * screen between SSO login (password hidden) and password login. A login click asks the screen for
 * a captcha, and the solved captcha triggers authentication with the credentials currently in
 * state. The outcome becomes a success effect, an MFA handoff, a password field error, a modal
 * error or a snackbar. The SSO branch runs from onRecaptchaVerified to the web view and then to
 * onOAuthSuccess, with the ssoAvailable field carrying the latest SSO result between calls.
 */
package hr.vellenex.feature.login.login

import android.content.res.Resources
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.profile.SnackbarData
import errorhandling.showError
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.isBadRequest
import hr.vellenex.core.errors.isTooManyRequests
import hr.vellenex.core.errors.isUnauthorized
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import hr.vellenex.feature.login.login.LoginViewModelBase.LoginEffect
import hr.vellenex.feature.login.login.LoginViewModelBase.LoginScreenState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.login.ui.isMfaError
import app.wallet3.AuthService
import app.wallet3.ConfigurationRepository
import app.wallet3.isInvalidGrant
import app.result.Err
import app.result.Ok
import app.resources2.StringResources

class LoginViewModel(
    private val resources: Resources,
    private val authenticationRepository: AuthService,
    private val configurationRepository: ConfigurationRepository,
) : LoginViewModelBase() {

    /**
     * Initial state shows the plain login button with the password visible; applySsoAvailability
     * later overwrites buttonText and passwordVisible once the SSO check completes.
     */
    override val state = MutableStateFlow(
        LoginScreenState(
            email = "",
            password = "",
            buttonText = resources.getString(StringResources.loginButton),
            passwordVisible = true,
            isLoading = false,
            freezeInput = false
        )
    )
    /**
     * A MutableSharedFlow with no replay or buffer suspends emit until current collectors receive,
     * and drops values when nobody collects, so every emit here runs inside viewModelScope.launch.
     */
    override val effects = MutableSharedFlow<LoginEffect>()
    /**
     * Latest SSO result, passed to the captcha request by onLoginClicked and re-applied by
     * onCaptchaFailed.
     */
    private var ssoAvailable = false
    /**
     * Kept apart from state so that only email edits feed the debounced registration lookup in
     * init.
     */
    private val emailFlow = MutableStateFlow("")

    // Set once the one-tap credentials fill the login form
    private var credentialsRetrieved = false

    init {
        // Only an authenticated session triggers the startup check, which calls checkLoggedIn
        // because no email is passed.
        if (authenticationRepository.isAuthenticated()) {
            loadLoginConfiguration()
        }

        viewModelScope.launch {
            // debounce waits for 500 ms without edits, and collectLatest cancels a lookup still
            // running when a newer email arrives; typing "a" then "ab" within 500 ms gives one
            // lookup for "ab". The initial empty value also passes through after 500 ms.
            emailFlow.debounce(500).collectLatest { applySsoAvailability(authenticationRepository.isEmailRegistered(it)) }
        }
    }

    companion object {}

    override fun onEmailChanged(email: String) {
        viewModelScope.launch {
            emailFlow.emit(email)
        }
        // Any edit clears field errors so stale messages don't stay under a changed field.
        state.update { it.copy( email = email, fieldsErrors = emptyList()) }
    }

    override fun onPasswordChanged(password: String) {
        state.update { it.copy( password = password, fieldsErrors = emptyList()) }
    }

    override fun onErrorDismissed() {
        state.update { it.copy( modalError = null) }
    }

    override fun onCredentialsRetrieved(email: String, password: String) {
        state.update { it.copy( email = email, password = password, fieldsErrors = emptyList()) }
        // Never reset in this class, so once one-tap credentials have been used, later successes
        // never ask to save credentials.
        credentialsRetrieved = true
    }

    override fun onCaptchaFailed() {
        state.update { it.copy( isLoading = false) }
        // Re-applying the stored SSO result also resets button text, freezeInput and field errors,
        // restoring the form after the aborted attempt.
        applySsoAvailability(ssoAvailable)
    }

    override fun onFaqClicked() {
        viewModelScope.launch {
            state.update { it.copy( modalError = null) }
            // A null configuration or a missing FAQ url ends the coroutine silently, leaving only
            // the cleared modal error.
            val url = configurationRepository.configurationFlow.first()?.urls?.faqCaptcha ?: return@launch
            effects.emit(LoginEffect.GoToFaq(url))
        }
    }


    override fun onLoginClicked() {
        // Call reCAPTCHA to get some token
        viewModelScope.launch {
            state.update { it.copy( isLoading = true, fieldsErrors = emptyList(), modalError = null) }
            // Loading starts here; it is stopped by validation, the authentication result, captcha
            // failure or any applySsoAvailability call.
            effects.emit(LoginEffect.AskForCaptcha(ssoAvailable))
        }
    }

    // After Captcha was solved, try to log in and set status according to result
    override fun onCaptchaSolved(captchaValue: String) {
        state.update { it.copy( isLoading = true) }

        viewModelScope.launch {
            // Credentials come from state, not from the captcha callback, so the last
            // onCredentialsRetrieved or field edit decides what is sent.
            val username = state.value.email
            val password = state.value.password

            // Check if fields contain valid data first - if not show error and do nothing, wait for user to fix it
            if (!validateCredentials(username, password)) return@launch

            // Regular authentication
            val isCardCredentials = TextUtils.isDigitsOnly(username) && (username.length == 9)
            val authenticationResult = authenticationRepository.authentication(
                id = username,
                password = password,
                captcha = captchaValue,
                isCardCredentials = isCardCredentials
            )

            // Only one of the two branches runs, and both stop loading before their follow-up.
            if (authenticationResult is Err) {
                state.update { it.copy( isLoading = false) }
                handleError(authenticationResult.error)
            }

            if (authenticationResult is Ok) {
                state.update { it.copy( isLoading = false) }
                emitLoginSuccess(isCardCredentials)
            }
        }
    }

    override fun onMFASuccess(isCardCredentials: Boolean) {
        // Success after MFA uses the same save rule and the credentials still held in state.
        emitLoginSuccess(isCardCredentials)
    }

    override fun onForgotPasswordClicked() {
        viewModelScope.launch {
            effects.emit(LoginEffect.PrefillEmail(state.value.email))
        }
    }

    private fun handleError(networkError: NetworkError) {
        // Checks run in order: MFA first, then invalid grant as a password field error, then
        // unauthorized and bad request as modal errors, with too-many-requests and everything else
        // going to snackbars.
        if (isMfaError(networkError)) {
            emitOpenMfa()
        } else if (networkError.isInvalidGrant()) {
            val errorMessage = errorMapper.toMessage(networkError)
            // A blank mapped message falls back to the generic password error string.
            val fieldError = if (errorMessage.isNotBlank()) {
                LoginScreenState.FieldError(LoginScreenState.InputField.PASSWORD, errorMessage)
            } else {
                LoginScreenState.FieldError(LoginScreenState.InputField.PASSWORD, resources.getString(StringResources.passwordErrorFallback))
            }
            state.update { it.copy(fieldsErrors = listOf(fieldError)) }
        } else if (networkError.isUnauthorized()) {
            state.update { it.copy(modalError = resources.getString(StringResources.unauthorizedError)) }
        } else if (networkError.isBadRequest()) {
            state.update { it.copy(modalError = resources.getString(StringResources.badRequestError)) }
        } else if (networkError.isTooManyRequests()) {
            val message = resources.getString(StringResources.tooManyRequestsError)
            emitSnackbar(SnackbarData(message, isError = true))
        } else {
            val message = resources.getString(StringResources.genericError)
            emitSnackbar(SnackbarData(message, isError = true))
        }
    }

    /**
     * Email and password are read when the coroutine runs, so they reflect state at emission time.
     */
    private fun emitLoginSuccess(isCardCredentials: Boolean) {
        // Emit LoginEffect with the entered credentials
        viewModelScope.launch {
            // saveCredentials is true only when the name is not a nine-digit card number and
            // onCredentialsRetrieved has not been called.
            effects.emit(
                LoginEffect.LoginSuccess(
                    saveCredentials = !isCardCredentials && !credentialsRetrieved,
                    email = state.value.email,
                    password = state.value.password
                )
            )
        }
    }

    private fun emitOpenMfa() {
        viewModelScope.launch {
            // Loading stops because login is not finished until the MFA screen reports back
            // through onMFASuccess.
            state.update { it.copy( isLoading = false) }
            // For MFA, user needs to repeat credentials, so just forward what is entered in EditTexts instead of reading what was stored for auto login
            effects.emit(
                LoginEffect.OpenMfaActivity(state.value.email, state.value.password)
            )
        }
    }

    /**
     * Load login configuration and set UI state accordingly
     * If email is provided, check if SSO is available for that email
     * If email is not provided, check if SSO is available for logged in user (used upon start of app)
     */
    fun loadLoginConfiguration(email: String? = null) {
        viewModelScope.launch {
            // An explicit email checks that address; without one the check applies to the
            // logged-in user.
            val ssoAvailability = if (email != null) {
                authenticationRepository.isEmailRegistered(email)
            } else {
                authenticationRepository.checkLoggedIn()
            }
            applySsoAvailability(ssoAvailability)
        }
    }

    /**
     * Set button text and password visibility based on if SSO is available for current user
     */
    private fun applySsoAvailability(ssoAvailable: Boolean) {
        // The qualified this is needed because the parameter shadows the field.
        this@LoginViewModel.ssoAvailable = ssoAvailable
        val newButtonText = resources.getString(
            if (ssoAvailable) StringResources.ssoLoginButton else StringResources.loginButton
        )
        // Any SSO update also clears loading, so a debounced lookup finishing during a login
        // attempt stops the spinner.
        state.update {
            it.copy(
                buttonText = newButtonText,
                passwordVisible = !ssoAvailable,
                isLoading = false,
                freezeInput = false,
                fieldsErrors = emptyList()
            )
        }
    }

    private fun validateCredentials(username: String, password: String): Boolean {
        // Whitespace-only input counts as blank and fails validation.
        return if (username.isNotBlank() && password.isNotBlank()) {
            true
        } else {
            val message = resources.getString(StringResources.requiredFieldError)
            val errors = mutableListOf<LoginScreenState.FieldError>()
            // Each blank field gets its own error, so two blank fields give two errors sharing one
            // message.
            if (username.isBlank()) {
                errors.add(LoginScreenState.FieldError(LoginScreenState.InputField.EMAIL, message))
            }
            if (password.isBlank()) {
                errors.add(LoginScreenState.FieldError(LoginScreenState.InputField.PASSWORD, message))
            }
            state.update { it.copy(isLoading = false, fieldsErrors = errors) }
            false
        }
    }

    override fun onRecaptchaVerified(recaptcha: String) {
        state.update { it.copy( isLoading = false) }

        // The SSO url combines the current email with the verified reCAPTCHA token.
        val url = authenticationRepository.getSSOUrl(state.value.email, recaptcha)
        viewModelScope.launch { effects.emit(LoginEffect.OpenSsoWebView(url)) }
    }

    override fun onOAuthSuccess(oAuthAccess: OAuthAccess?) {
        viewModelScope.launch {
            // A null access ends without touching loading or errors.
            oAuthAccess ?: return@launch
            state.update { it.copy( isLoading = true) }

            // isSSOAuth = true marks this fetch as the SSO path, unlike the password flow, which
            // calls authentication.
            val authResult = authenticationRepository.fetchConfigAndUserInfo(oAuthAccess, isSSOAuth = true)
            when (authResult) {
                is Ok -> {
                    effects.emit(
                        LoginEffect.LoginSuccess(saveCredentials = false) // Only save credentials when user manually types them
                    )
                    state.update { it.copy(isLoading = false, fieldsErrors = emptyList()) }
                }
                // In any case, stop the loader
                is Err -> {
                    showError(authResult.error)
                    state.update { it.copy(isLoading = false, fieldsErrors = emptyList()) }
                }
            }
        }
    }
}
