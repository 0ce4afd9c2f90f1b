package hr.vellenex.feature.messaging.presentation.messaging

import androidx.lifecycle.viewModelScope
import com.linkedin.android.spyglass.mentions.MentionsEditable
import h10.Failure
import h10.Success
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.s
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ov.ComposerMode
import ov.ComposerState
import wv.ChatItem
import xt.ChatRepository
import xt.MessageRepository

class MessagingViewModelImpl : MessagingViewModel() {

    private val channelKey: String
    private var pendingMessageId: String? = null
    private var channelId: String? = null
    private var draftText: String? = null
    private val chatRepository: ChatRepository
    private val messageRepository: MessageRepository

    companion object {
        /**
         * One shared instance is returned on every reset, so the composer resets to the same value
         * each time.
         */
        private val DEFAULT_COMPOSER_STATE = ComposerState()

        fun getDefaultMessageState(): ComposerState {
            return DEFAULT_COMPOSER_STATE
        }
    }

    private fun resendMessage(messageId: String): Job {
        return viewModelScope.launch {
            // A missing channel id or channel ends the resend without any effect being emitted.
            val targetChannelId = getChannelIdentifier()?.id ?: return@launch
            val channel = dataSource.findChannel(targetChannelId) ?: return@launch

            val result = chatRepository.resendMessage(channel, messageId)
            // Only a Failure result reports SendFailed; any other result is treated as done.
            if (result is Failure) {
                effects.emit(ChatEffect.SendFailed(conversationKey))
            }
        }
    }

    private fun sendMessage(content: MentionsEditable): Job {
        return viewModelScope.launch {
            val sendingAttachments = attachmentStore.mapAttachments(uiState.value.attachments)
            // The composer switches to Sending before any suspending call, so the send button is
            // disabled for the whole upload and send.
            uiState.update { currentState ->
                currentState.copy(
                    composerState = currentState.composerState.copy(
                        mode = ComposerMode.Sending(sendingAttachments),
                        isSending = true,
                        isSendEnabled = false
                    ),
                    changes = listOf(ChatUserState.Change.ComposerChanged)
                )
            }

            // Typing is stopped before the attachment uploads begin, even if the send later fails.
            val channelIdentifier = getChannelIdentifier()
            if (channelIdentifier != null) {
                chatRepository.stopTyping(channelIdentifier)
            }

            val attachments = getAttachments()
            // A null upload result ends the send here without emitting SendFailed, so the composer
            // keeps the Sending mode and disabled send button set above.
            val uploadedAttachments = loadAttachments() ?: return@launch

            // Without any attachments, they are derived from the message text instead
            val allAttachments = if (attachments.isNotEmpty() || uploadedAttachments.isNotEmpty()) {
                attachments + uploadedAttachments
            } else {
                getAttachmentsForContent(content.toString())
            }
            val messageContent = mentionConverter.convert(content)

            // With no channel the result stays null, which is not Success, so this path emits
            // SendFailed like a rejected send.
            val result = if (channelIdentifier == null) {
                null
            } else {
                chatRepository.sendMessage(
                    channelIdentifier,
                    messageId,
                    uiState.value.replyTo?.id,
                    messageContent,
                    allAttachments
                )
            }

            if (result is Success) {
                // Attachments are released only after a successful send; on failure they stay in
                // the state untouched.
                uiState.value.attachments.forEach { attachment ->
                    releaseAttachment(attachment)
                }

                uiState.update { currentState ->
                    currentState.copy(
                        composerState = getDefaultMessageState(),
                        attachments = emptySet(),
                        replyTo = null,
                        changes = listOf(
                            ChatUserState.Change.ComposerChanged,
                            ChatUserState.Change.AttachmentsChanged,
                            ChatUserState.Change.ReplyChanged,
                            ChatUserState.Change.InputReset
                        )
                    )
                }

                delay(100L)
            } else {
                effects.emit(ChatEffect.SendFailed(conversationKey))
            }
        }
    }

    private fun startUpdateMessage(messageId: String): Job {
        return viewModelScope.launch {
            val message = dataSource.findMessage(messageId) ?: return@launch

            val (text, mentions) = attachmentStore.toEditableText(message)
            uiState.update { currentState ->
                val composerState = currentState.composerState.copy(
                    mode = ComposerMode.Editing(messageId, text, mentions)
                )
                // Only the message being edited is flagged as such
                val messages = currentState.messages.map { item ->
                    if (item is ChatItem.Text) {
                        // Every text item is rewritten, which also clears isEditing on a message
                        // left flagged by an earlier edit.
                        item.copy(status = item.status.copy(isEditing = item.id == messageId))
                    } else {
                        item
                    }
                }
                currentState.copy(
                    messages = messages,
                    composerState = composerState,
                    changes = listOf(
                        ChatUserState.Change.ComposerChanged,
                        ChatUserState.Change.MessagesChanged
                    )
                )
            }
        }
    }

    private fun subscribeTyping(): Job {
        return viewModelScope.launch {
            chatRepository.observeTyping().s().collect(
                TypingUsersCollector(this@MessagingViewModelImpl)
            )
        }
    }
}
