package yu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.wallet3.AuthService
import hr.vellenex.feature.messaging.data.service.MessagingService
import jq.BaseViewModel
import jq.Event
import jq.sendEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The messaging home: once the session is signed in, it starts the messaging service and lets the screen open. */
internal class MessagingHomeViewModel(
    authenticationRepository: AuthService,
    messagingService: MessagingService.Starter,
) : BaseViewModel() {
    private val start = MutableLiveData<Event<Unit>>()
    val startMessagingIfLoggedIn: LiveData<Event<Unit>> get() = start

    init {
        viewModelScope.launch {
            authenticationRepository.observeLoggedIn().first { it }
            messagingService.start()
            start.sendEvent(Unit)
        }
    }
}
