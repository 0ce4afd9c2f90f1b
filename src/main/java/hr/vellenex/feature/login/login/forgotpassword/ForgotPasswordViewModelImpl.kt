/*
 * Holds the forgot-password form state and runs the reset request. updateEmail swaps any state for
 * a Form holding the trimmed text. requestPasswordReset validates the email and moves to Loading
 * before calling the session manager. It then either clears the form and emits ResetSent, or
 * restores the typed email.
 */
package hr.vellenex.feature.login.login.forgotpassword

import android.content.res.Resources
import app.common.InputValidator
import app.result.Err
import app.result.Ok
import app.resources2.StringResources
import app.wallet3.UserSessionManager
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.feature.login.login.forgotpassword.RecoverPasswordViewModel.ForgotPasswordEvent
import hr.vellenex.feature.login.login.forgotpassword.RecoverPasswordViewModel.ForgotPasswordUiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ForgotPasswordViewModelImpl(
    initialEmail: String?,
    private val resources: Resources,
    private val userRepository: UserSessionManager,
    private val regexp: InputValidator,
) : RecoverPasswordViewModel() {
    /**
     * Starts as a Form with the given email, or with "" when it is null.
     */
    override val state = MutableStateFlow<ForgotPasswordUiState>(ForgotPasswordUiState.Form(initialEmail.orEmpty()))
    override val events = MutableSharedFlow<ForgotPasswordEvent>()

    override fun updateEmail(email: String) {
        val cleanedEmail = email.trim()
        state.update {
            ForgotPasswordUiState.Form(email = cleanedEmail)
        }
    }

    override fun requestPasswordReset(recaptcha: String) {
        viewModelScope.launch {
            // The email is read once, so later edits do not change what this request sends.
            val email = state.value.email
            if (!regexp.isValidEmail(email)) {
                state.update {
                    ForgotPasswordUiState.InputError(email = email, errorLabel = resources.getString(StringResources.invalid_email))
                }
                return@launch
            }
            state.update { ForgotPasswordUiState.Loading(email = email) }
            when (val result = userRepository.requestPasswordReset(email, recaptcha)) {
                is Ok -> {
                    state.update { ForgotPasswordUiState.Form(email = "") }
                    // events has no replay, so a ResetSent emitted with no collector is not kept.
                    events.emit(ForgotPasswordEvent.ResetSent())
                }

                is Err -> {
                    // The typed email comes back as a Form. Only a NetworkError is then shown, via
                    // showNetworkError; other errors leave just the restored form.
                    state.update { ForgotPasswordUiState.Form(email = email) }
                    when (result.error) {
                        is NetworkError ->
                            showNetworkError(result.error as NetworkError, false)

                        else -> { }
                    }
                }
            }
        }
    }
}
