/*
 * Declares the view model's contract: a state stream, an event stream, two actions, and the sealed
 * state and event types. Every state carries the email, so the field keeps its text while loading
 * and after an error.
 */
package hr.vellenex.feature.login.login.forgotpassword

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class RecoverPasswordViewModel : BaseViewModel() {

    internal abstract val state: StateFlow<ForgotPasswordUiState>
    internal abstract val events: SharedFlow<ForgotPasswordEvent>

    internal abstract fun updateEmail(email: String)
    internal abstract fun requestPasswordReset(recaptcha: String)

    internal sealed interface ForgotPasswordUiState {
        val email: String

        data class Form(
            override val email: String,
        ) : ForgotPasswordUiState {
            /**
             * Blank counts as empty, so "   " gives false.
             */
            val hasEmail: Boolean
                get() = email.isNotBlank()
        }

        data class Loading(
            override val email: String,
        ) : ForgotPasswordUiState

        data class InputError(
            override val email: String,
            val errorLabel: String,
        ) : ForgotPasswordUiState
    }

    sealed interface ForgotPasswordEvent {
        /**
         * A plain class, not an object, so each emission is a new instance.
         */
        class ResetSent : ForgotPasswordEvent
    }
}
