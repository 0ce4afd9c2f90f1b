/*
 * Exposes the password screen's state and one-off events, backed by the user session manager.
 * Screen state follows the observed user's email, while captcha results and submit taps launch
 * coroutines on the view model scope that emit events to the screen. A captcha token is first
 * verified through the session manager, and only failures carrying a network error are shown.
 */
package hr.vellenex.profile.password

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.coreui.activity.RecaptchaError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet3.UserSessionManager
import app.result.Err
import app.result.Ok
import app.result.Result2

internal class PasswordViewModel(
    private val userRepository: UserSessionManager,
) : EditPasswordViewModel() {

    override val state: StateFlow<ScreenState> = userRepository
        .observeUser()
        .map { it?.email ?: "" }
        .map { email -> ScreenState(email, email.isNotBlank()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ScreenState("", false))

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    override val events = MutableSharedFlow<EditPasswordEvent>()

    override fun onRecaptchaResult(result: Result2<RecaptchaError, String>) {
        viewModelScope.launch {
            val outcome = when (result) {
                is Ok -> {
                    val verified = userRepository.verifyRecaptcha(result.value)
                    // Dismiss is emitted only when verification succeeds; either way the
                    // verification result becomes the outcome checked below.
                    if (verified is Ok<*>) {
                        events.emit(EditPasswordEvent.DismissEvent())
                    }
                    verified
                }
                is Err -> result
            }
            // Failures of either the captcha or the verification end up here
            ((outcome as? Err<*>)?.error as? NetworkError)?.let { err -> showNetworkError(err, false) }
        }
    }

    override fun onSubmitClicked() {
        viewModelScope.launch {
            events.emit(EditPasswordEvent.SubmitEvent())
        }
    }
}
