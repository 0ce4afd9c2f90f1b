/*
 * Declares the contract for the edit-password view model: a state stream that the screen renders,
 * a one-shot event stream, and handlers for submit clicks and reCAPTCHA outcomes.
 */
package hr.vellenex.profile.password

import app.profile.BaseViewModel
import app.result.Result2
import hr.vellenex.coreui.activity.RecaptchaError
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class EditPasswordViewModel : BaseViewModel() {

    abstract val state: StateFlow<ScreenState>
    abstract val events: SharedFlow<EditPasswordEvent>

    /**
     * Result2 carries either a RecaptchaError or a String.
     */
    abstract fun onRecaptchaResult(result: Result2<RecaptchaError, String>)
    abstract fun onSubmitClicked()

    data class ScreenState(
        val email: String,
        val canSend: Boolean
    )

    sealed interface EditPasswordEvent {
        class SubmitEvent: EditPasswordEvent
        class DismissEvent: EditPasswordEvent

    }
}
