package hr.vellenex.feature.messaging.presentation.messaging

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import composer.ComposerContent
import composer.ComposerState
import hr.vellenex.feature.messaging.data.service.MessagingService
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mapper.AttachmentMapper
import preview.LinkPreviewManager
import repository.ChatRepository
import repository.MessageRepository
import result.Success
import upload.UploadState

internal class MessagingViewModelImpl(
    private val messageRepository: MessageRepository,
    private val chatRepository: ChatRepository,
    private val attachmentMapper: AttachmentMapper,
    private val linkPreviewManager: LinkPreviewManager,
    private val commandCenter: MessagingService.Starter,
    val resources: Resources
) : MessagingViewModel() {

    private var messageId: String? = null
    private var parentMessageId: String? = null

    private fun fetchHistory() = viewModelScope.launch {
        // A slug is set only after a successful load, so later calls do nothing once history has
        // been requested.
        if (uiState.value.channelSlug != null) return@launch

        val id = awaitChannelIdentifier() ?: return@launch
        val chatId = id.getId()

        val chat = messageRepository.getChannel(chatId) ?: return@launch
        val channelSlug = chat.slug ?: return@launch

        uiState.update {
            it.copy(
                channelSlug = channelSlug,
                changes = setOf(MessagingUiState.Change.ChannelSlug)
            )
        }

        commandCenter.loadHistory(id, channelSlug)
    }

    private suspend fun fetchParentMessage() {
        val id = awaitChannelIdentifier() ?: return
        val chatId = id.getId()
        val parentMessageId = this.parentMessageId ?: return
        val chat = messageRepository.getChannel(chatId)

        // The parent message is fetched remotely only when it is missing locally and the channel
        // is known; a failed fetch is ignored and the flow continues.
        val hasParentMessage = messageRepository.getMessage(parentMessageId).first() != null
        if (!hasParentMessage && chat != null) {
            val parentMessage = chatRepository.fetchMessage(chat, parentMessageId)
            if (parentMessage is Success) {
                messageRepository.saveMessage(chatId, parentMessage.value)
            }
        }

        // Decides whether the parent message thread has to be synced again
        val shouldRefresh = combine(
            messageRepository.getMessage(parentMessageId),
            messageRepository.getThreadInfo(parentMessageId)
        ) { message, threadInfo ->
            message != null && threadInfo == null
        }
        // A thread is refreshed only when its parent message is stored locally but has no thread
        // info yet.
        if (shouldRefresh.first()) {
            commandCenter.refreshThread(id, parentMessageId)
        }

        val (subHeading, subHeadingRes) = getSubtitleComponents(chat, chatId)

        uiState.update {
            it.copy(
                subHeading = subHeading,
                subHeadingRes = subHeadingRes,
                changes = setOf(MessagingUiState.Change.Subtitle)
            )
        }
    }

    private fun getClipContent(clipContent: String) = viewModelScope.launch {
        val clipMessage = messageRepository.findTextMessage(clipContent) ?: return@launch

        effects.emit(MessagingEffect.CopyText(clipMessage.text))
    }

    /**
     * Returns an empty list when there are no file attachments and null only after an upload
     * failure, which has then already been shown, so callers can tell "nothing to upload" from
     * "stop sending".
     */
    private suspend fun getFileAttachments(): List<ChatAttachment>? {
        // The set drops duplicate attachments, so the same item is uploaded once.
        val stateAttachments = uiState.value
            .attachments
            .filter { it.type is AttachmentType.File }
            .toSet()
        if (stateAttachments.isEmpty()) return emptyList()

        val deferredPreloadAttachments = uploadRepository
            .upload(stateAttachments) {
                // Called during the upload with partial states, keeping the composer in sending
                // mode with the in-progress items and clearing any earlier error.
                val preloadAttachments =
                    attachmentMapper.toUploadItems(stateAttachments, it)

                uiState.update { state ->
                    state.copy(
                        composer = state.composer.copy(
                            attachments = ComposerContent.Attachments(preloadAttachments),
                            isSending = true,
                            isAttachmentsError = false
                        ),
                        changes = setOf(MessagingUiState.Change.Composer)
                    )
                }
            }

        val uploadResult = deferredPreloadAttachments.await()
        val finalAttachments =
            attachmentMapper.toUploadItems(stateAttachments, uploadResult)

        uiState.update { state ->
            state.copy(
                composer = state.composer.copy(
                    attachments = ComposerContent.Attachments(finalAttachments)
                ),
                changes = setOf(MessagingUiState.Change.Composer)
            )
        }

        // Only the first failed upload's error is reported, even when several files fail.
        val uploadError = uploadResult.values.firstNotNullOfOrNull { uploadState ->
            uploadState as? UploadState.Failed
        }

        if (uploadError == null)
            return attachmentMapper.toUploadedAttachments(
                stateAttachments,
                uploadResult
            )

        uiState.update { state ->
            state.copy(
                composer = state.composer.copy(
                    isSending = false,
                    isAttachmentsError = true
                ),
                changes = setOf(MessagingUiState.Change.Composer)
            )
        }

        effects.emit(MessagingEffect.ShowUploadError(uploadError.error))

        return null
    }

    private fun getMediaAttachments(): List<ChatAttachment> = uiState.value.attachments
        .filter { it.type is AttachmentType.Media }
        .toSet()
        .let(attachmentMapper::toMediaAttachments)

    private suspend fun getPreviewsAsAttachment(content: String): List<ChatAttachment> {
        val foundUrls = linkPreviewManager.findUrls(content)

        // Links whose preview fails to load give null and are dropped.
        return foundUrls
            .map { linkPreviewManager.loadPreview(it) }
            .mapNotNull { it }
    }

    companion object {
        val initialComposerState: ComposerState = ComposerState()
    }
}
