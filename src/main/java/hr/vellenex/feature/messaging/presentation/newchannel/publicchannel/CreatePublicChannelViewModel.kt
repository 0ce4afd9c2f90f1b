package hr.vellenex.feature.messaging.presentation.newchannel.publicchannel

import androidx.lifecycle.viewModelScope
import app.profile.BaseViewModel
import app.result.Err
import app.result.Ok
import bu.ChatChannel
import hr.vellenex.core.remotemodels.program.ProgramEntity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import xt.ChatRepository

/** A public channel of the selected program, named, given its members, and created on the messaging server. */
internal class CreatePublicChannelViewModel(
    private val program: ProgramEntity,
    private var selectedUserIds: List<String>,
    private val chatRepository: ChatRepository,
) : BaseViewModel() {
    private val _actions = Channel<CreatePublicChannelAction>(Channel.UNLIMITED)
    val actions = _actions.receiveAsFlow()
    private var name = ""

    fun onNameChanged(name: String) {
        this.name = name
        _actions.trySend(CreatePublicChannelAction.UpdateContinueButton(name.isNotBlank()))
    }

    fun onContinueClicked() {
        _actions.trySend(CreatePublicChannelAction.OpenMemberSelection(program.programId, selectedUserIds))
    }

    fun updateSelectedUserIds(selectedUserIds: List<String>) {
        this.selectedUserIds = selectedUserIds
    }

    fun confirmMembers() {
        viewModelScope.launch {
            _actions.send(CreatePublicChannelAction.Loading)
            when (val created = chatRepository.createPublicChannel(program.programId, name.trim(), selectedUserIds)) {
                is Ok -> _actions.send(CreatePublicChannelAction.OpenMessaging(created.value))
                is Err -> _actions.send(CreatePublicChannelAction.ShowError(created.error.message.orEmpty()))
            }
        }
    }

    sealed interface CreatePublicChannelAction {
        data class UpdateContinueButton(val enabled: Boolean) : CreatePublicChannelAction
        data class OpenMemberSelection(val programId: String, val preselectedMemberIds: List<String>) : CreatePublicChannelAction
        data object Loading : CreatePublicChannelAction
        data class ShowError(val message: String) : CreatePublicChannelAction
        data class OpenMessaging(val channel: ChatChannel) : CreatePublicChannelAction
    }
}
