/*
 * Defines the contract for a login screen's view model. UI events arrive through the on-callbacks,
 * and lasting screen data is exposed as a StateFlow of LoginScreenState. One-off actions such as
 * navigation or captcha prompts are emitted on the effects Flow.
 */
package hr.vellenex.feature.login.login

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class LoginViewModelBase : BaseViewModel() {
    abstract val effects: Flow<LoginEffect>
    abstract val state: StateFlow<LoginScreenState>
    abstract fun onCaptchaFailed()
    abstract fun onEmailChanged(email: String)
    abstract fun onCaptchaSolved(captchaValue: String)
    abstract fun onFaqClicked()
    abstract fun onCredentialsRetrieved(email: String, password: String)
    abstract fun onLoginClicked()
    /**
     * Callers that omit the flag pass false.
     */
    abstract fun onMFASuccess(isCardCredentials: Boolean = false)
    abstract fun onErrorDismissed()
    abstract fun onPasswordChanged(password: String)
    abstract fun onForgotPasswordClicked()
    abstract fun onRecaptchaVerified(recaptcha: String)
    abstract fun onOAuthSuccess(oAuthAccess: OAuthAccess?)

    /**
     * Each FieldError ties a message to one input. The defaults of an empty list and a null
     * modalError describe a screen with no errors.
     */
    data class LoginScreenState(
        val email: String,
        val password: String,
        val buttonText: String,
        val passwordVisible: Boolean,
        val isLoading: Boolean,
        val freezeInput: Boolean,
        val fieldsErrors: List<FieldError> = emptyList(),
        val modalError: String? = null,
    ) {
        data class FieldError(
            val input: InputField,
            val errorMessage: String
        )

        enum class InputField {
            EMAIL,
            PASSWORD,
        }
    }

    sealed interface LoginEffect {
        data class AskForCaptcha(val withSSO: Boolean) : LoginEffect
        data class GoToFaq(val url: String) : LoginEffect
        /**
         * Email and password default to empty strings, so a success that carries no credentials
         * can be built from saveCredentials alone.
         */
        data class LoginSuccess(
            val saveCredentials: Boolean,
            val email: String = "",
            val password: String = ""
        ) : LoginEffect
        /**
         * This is not a data class, so two PrefillEmail values with the same email are not equal.
         * The email may be null.
         */
        class PrefillEmail(val email: String?) : LoginEffect
        data class OpenSsoWebView(val url: String) : LoginEffect
        data class OpenMfaActivity(val username: String, val password: String) : LoginEffect
    }
}
