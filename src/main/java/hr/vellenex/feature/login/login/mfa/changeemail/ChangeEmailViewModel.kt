/*
 * Declares the contract the change-email screen relies on: a screen state with loading and error
 * flags, an event stream for the modal, and callbacks for page load, sign-in redirect, sign-in
 * error and modal close.
 */
package hr.vellenex.feature.login.login.mfa.changeemail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.profile.BaseViewModel

abstract class ChangeEmailViewModel : BaseViewModel() {
    abstract val screenState: StateFlow<ScreenState>
    abstract val events: Flow<Event>

    abstract fun onChangeEmailPageLoaded()

    abstract fun onSignInRedirect()

    abstract fun onSignInError()

    abstract fun onModalClosed()

    data class ScreenState(
        val isLoading: Boolean,
        val isError: Boolean,
    )

    sealed interface Event {
        data object ShowModal : Event

        data object CloseModalClicked : Event
    }
}
