/*
 * Holds the state of a change-email screen. The screen starts as loading with no error. A sign-in
 * redirect and a sign-in error both set loading again before they emit ShowModal, and only the
 * error path sets isError. Closing the modal emits CloseModalClicked, and a page-loaded callback
 * clears loading.
 */
package hr.vellenex.feature.login.login.mfa.changeemail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChangeEmailViewModelImpl : ChangeEmailViewModel() {
    /**
     * With one extra buffer slot and DROP_OLDEST, emit never suspends, so events that no collector
     * has taken yet can be replaced by newer ones.
     */
    override val events: MutableSharedFlow<Event> = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val screenState: MutableStateFlow<ScreenState> = MutableStateFlow(ScreenState(isLoading = true, isError = false))

    override fun onSignInRedirect() {
        viewModelScope.launch {
            // The state is updated before the event is emitted, so a collector that reacts to
            // ShowModal already sees loading as true.
            screenState.update { it.copy(isLoading = true) }
            events.emit(Event.ShowModal)
        }
    }

    override fun onModalClosed() {
        viewModelScope.launch {
            events.emit(Event.CloseModalClicked)
        }
    }

    override fun onSignInError() {
        viewModelScope.launch {
            screenState.update { it.copy(isLoading = true, isError = true) }
            events.emit(Event.ShowModal)
        }
    }

    /**
     * This runs synchronously, unlike the other callbacks, because it only updates state.
     */
    override fun onChangeEmailPageLoaded() {
        screenState.update { it.copy(isLoading = false) }
    }
}
