package hr.vellenex.feature.messaging.presentation.messaging

import androidx.lifecycle.viewModelScope
import com.linkedin.android.spyglass.mentions.MentionsEditable
import composer.ComposerContent
import composer.ComposerState
import extensions.isTrue
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import messagelist.MessageListItem
import result.Success

class MessagingViewModelImpl(
    private var channelIdentifier: ChannelIdentifier?,

    private var channelId: String?,

    private val celebrationIdentifier: CelebrationIdentifier?
) : MessagingViewModel() {

    companion object {
        val initialState: ComposerState = getDefaultMessageState()
    }

    private fun updateMessage(message: MentionsEditable): Job = viewModelScope.launch {
        // Editing only proceeds while the composer holds an Edit; any other content ends the job
        // without changes.
        val content =
            (uiState.value.composerState.content as? ComposerContent.Edit) ?: return@launch

        val channel = getChannelIdentifier()?.let { dataSource.getChannel(it.id) }

        // The channel id is preferred and the celebration id is the fallback; with neither, an
        // error is emitted before the UI state is touched.
        val conversationId =
            channel?.id ?: celebrationIdentifier?.id ?: run {
                effects.emit(Event.Error(conversationKey))
                return@launch
            }

        // The composer leaves edit mode and shows sending before the repository call returns.
        uiState.update {
            it.copy(
                composerState = it.composerState.copy(sending = true, editing = false),
                actions = listOf(MessagingUiState.Action.EditSubmitted)
            )
        }

        val convertedMessage = mentionConverter.convert(message)

        val chatMessage = dataSource
            .fetchAttachments(content.messageId)

        val hasOtherAttachments = chatMessage
            ?.attachments
            ?.any { it !is ChatAttachment.LinkPreview }

        // attachments are only rebuilt from the text when the message holds nothing but link previews
        val updatedAttachments =
            if (hasOtherAttachments.isTrue()) null else getAttachmentsForContent(message.toString())

        val updateResult = messageRepository.update(
            content.messageId,
            convertedMessage,
            updatedAttachments,
            conversationId
        )

        when (updateResult) {
            is Success -> {
                resetEditState()
                delay(100L)
            }
            else -> effects.emit(Event.Error(conversationKey))
        }
    }


    private fun addReaction(messageId: String, reaction: Emoji): Job = viewModelScope.launch {

        val sendingChannelIdentifier = getChannelIdentifier() ?: return@launch

        // Reactions are dropped when the current user cannot be loaded.
        val currentUserState = chatRepository.getCurrentUser()
        if (currentUserState !is Success) return@launch

        val currentUser = currentUserState.data

        // The local copy is updated before the remote react call.
        dataSource.addReaction(messageId, reaction, currentUser)
        chatRepository.react(sendingChannelIdentifier, messageId, reaction)
    }

    // emits NewMessages when the incoming list holds a message newer than any message already shown
    private fun areThereNewMessages(listOfItms: List<MessageListItem>) {
        val currentMaxId = uiState.value.items
            .filterIsInstance<MessageListItem.Message>()
            .maxOfOrNull { it.createdAt }

        val newItemsMaxId = listOfItms
            .filterIsInstance<MessageListItem.Message>()
            .maxOfOrNull { it.createdAt }

        // No event fires while either list has no messages, so a first load into an empty list
        // never emits. With a shown max createdAt of 100, an incoming 105 emits and an incoming
        // 100 does not.
        if (newItemsMaxId != null
            && currentMaxId != null
            && newItemsMaxId > currentMaxId
        ) {
            // A coroutine is launched because emit suspends and this function does not.
            viewModelScope.launch {
                effects.emit(Event.NewMessages)
            }
        }
    }

}
