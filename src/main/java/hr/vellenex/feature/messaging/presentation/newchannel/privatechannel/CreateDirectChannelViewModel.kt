/*
 * Drives creating a direct conversation: start fetches the current user so the selection screen
 * gets their id, each selection toggles continue, and continue asks ChatRepository to create the
 * channel with the selected ids. Every outcome leaves as an action through one unlimited channel,
 * read by a single collector.
 */
package hr.vellenex.feature.messaging.presentation.newchannel.privatechannel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Err
import app.result.Ok
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import xt.ChatRepository

/** A direct conversation with the users that the user selects, created on the messaging server. */
internal class CreateDirectChannelViewModel(private val chatRepository: ChatRepository) : ViewModel() {
    private val _actions = Channel<CreateDirectChannelAction>(Channel.UNLIMITED)
    val actions = _actions.receiveAsFlow()
    private var selectedUserIds = emptyList<String>()

    fun start() {
        viewModelScope.launch {
            when (val user = chatRepository.getCurrentUser()) {
                is Ok -> _actions.send(CreateDirectChannelAction.ShowSelectUsers(user.value.id))
                is Err -> _actions.send(CreateDirectChannelAction.ShowError(""))
            }
        }
    }

    fun onUsersSelected(selectedUserIds: List<String>) {
        this.selectedUserIds = selectedUserIds
        // trySend on an unlimited channel needs no coroutine; an empty selection disables
        // continue, any other enables it.
        _actions.trySend(if (selectedUserIds.isEmpty()) CreateDirectChannelAction.DisableContinue else CreateDirectChannelAction.EnableContinue)
    }

    fun onContinueClicked() {
        viewModelScope.launch {
            _actions.send(CreateDirectChannelAction.ShowLoader)
            // Sends the ids from the last onUsersSelected call; on success the created value is
            // wrapped in ChannelInfo for navigation.
            when (val created = chatRepository.createDirectChannel(selectedUserIds)) {
                is Ok -> _actions.send(CreateDirectChannelAction.NavigateToMessaging(ChannelInfo(created.value)))
                is Err -> _actions.send(CreateDirectChannelAction.ShowError(created.error.message.orEmpty()))
            }
        }
    }

    data class ChannelInfo(val channelId: String)

    sealed interface CreateDirectChannelAction {
        data class ShowSelectUsers(val currentUserId: String) : CreateDirectChannelAction
        data object EnableContinue : CreateDirectChannelAction
        data object DisableContinue : CreateDirectChannelAction
        data object ShowLoader : CreateDirectChannelAction
        data class ShowError(val message: String) : CreateDirectChannelAction
        data class NavigateToMessaging(val channelInfo: ChannelInfo) : CreateDirectChannelAction
    }
}
