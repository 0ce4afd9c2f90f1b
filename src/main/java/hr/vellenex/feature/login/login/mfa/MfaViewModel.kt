/*
 * Declares what the activity relies on: a state stream to render, a one-shot event stream that
 * signals completion, an action that submits a code with a token, and an action that reports a
 * token failure.
 */
package hr.vellenex.feature.login.login.mfa

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.profile.BaseViewModel

abstract class MfaViewModel : BaseViewModel() {

    abstract val screenState: StateFlow<ScreenState>
    abstract val events: Flow<Event>

    data class ScreenState(
        val isLoading: Boolean,
        val error: String?,
        val isCodeResentByText: Boolean,
        val isCodeResentByEmail: Boolean,
    )

    sealed interface Event {
        object Finished : Event
    }

    abstract fun submitCode(code: String?, secondaryFactor: String?, recaptchaToken: String)

    abstract fun showError()
}
