/*
 * Keeps the selected user ids and sends them to ChatRepository.inviteMembers on continue,
 * reporting progress as a stream of actions. Each selection toggles whether continue is enabled,
 * and onContinue emits LoadingAction, then FinishAction or ErrorAction.
 */
package hr.vellenex.feature.messaging.presentation.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Err
import app.result.Ok
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import xt.ChatRepository

/** The users that the user selects, invited to [channelId] on the messaging server. */
internal class InviteMembersViewModel(
    private val channelId: ChannelIdentifier?,
    private val chatRepository: ChatRepository,
) : ViewModel() {
    /**
     * Unlimited, so the trySend calls in init and selectUsers never fail for lack of room; actions
     * queue until the screen collects them.
     */
    private val _actions = Channel<Action?>(Channel.UNLIMITED)
    val actions = _actions.receiveAsFlow()
    private var selectedUserIds = emptyList<String>()

    init {
        // Continue starts disabled, as no user is selected yet.
        _actions.trySend(Action.EnabledAction(false))
    }

    fun selectUsers(selectedUserIds: List<String>) {
        this.selectedUserIds = selectedUserIds
        _actions.trySend(Action.EnabledAction(selectedUserIds.isNotEmpty()))
    }

    fun onContinue() {
        // Without a channel, continue does nothing: no loading or result action is sent.
        val channel = channelId ?: return
        viewModelScope.launch {
            _actions.send(Action.LoadingAction)
            when (val invited = chatRepository.inviteMembers(channel, selectedUserIds)) {
                is Ok -> _actions.send(Action.FinishAction)
                is Err -> _actions.send(Action.ErrorAction(invited.error.message.orEmpty()))
            }
        }
    }

    sealed interface Action {
        data class EnabledAction(val enabled: Boolean) : Action
        data object LoadingAction : Action
        data class ErrorAction(val message: String) : Action
        data object FinishAction : Action
    }
}
