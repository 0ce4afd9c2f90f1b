package hr.vellenex.feature.messaging.presentation.messaging

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import au.UserSettings
import av.CacheStore
import av.MessagePresenter
import cu.ChatAttachment2
import fv.ChatStore
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.feature.messaging.data.repository.UploadRepository
import hr.vellenex.feature.messaging.data.service.MessagingService
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentData
import iu.AttachmentItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ov.ComposerContent
import ov.ComposerState
import qv.AttachmentStore
import xt.ChannelMessageStore
import xt.ChannelStore
import xt.ChatRepository
import xt.MessageRepository

class MessagingViewModelImpl(
    private val resources: Resources,
    private val screenTitle: String,
    private var channelId: String?,
    private var messageId: String?,
    private var targetMessageId: String?,
    private var lastReadMessageId: String?,
    private val celebrationIdentifier: CelebrationIdentifier?,
    private val fragmentBuilder: ChatStore?,
    private val connectionRepository: ChannelStore,
    private val localRepository: ChannelMessageStore,
    private val chatRepository: ChatRepository,
    private val backendRepository: MessageRepository,
    private val uploadRepository: UploadRepository,
    private val convTransformer: AttachmentStore,
    private val mentionsTransformer: CacheStore,
    private val linkPreviewManager: UserSettings,
    private val messagePresenter: MessagePresenter,
    private val commandCenter: MessagingService.Starter,
) : MessagingViewModel() {

    companion object {
        /**
         * Starts with an empty attachment list, allowing messages and attachments but not
         * reactions or thread replies.
         */
        val defaultComposerState = ComposerState(content = ComposerContent.Attachments(emptyList()), canSendMessage = true, canSendReaction = false, canAttachFile = true, canReplyInThread = false,)
    }

    private val maxPendingCount = resources.getInteger(dm.R.integer.max_pending_attachments)
    private val conversationKey = resources.getString(xm.R.string.conversation_key)

    /**
     * A celebration identifier takes precedence over messageId. Only the plain conversation screen
     * registers as a sticky event handler, and the thread screen hooks resume and stop instead of
     * create and destroy.
     */
    private val lifecycleCallbacks = if (celebrationIdentifier != null) {
        LifecycleCallbacks(
            screenType = LifecycleCallbacks.ScreenType.Celebration,
            isStickyEventHandler = false,
            onCreate = OnIntCreateAction(this),
            onStop = OnIntStopAction(this),
            onDestroy = OnIntDestroyAction(this),
        )
    } else if (messageId != null) {
        LifecycleCallbacks(
            screenType = LifecycleCallbacks.ScreenType.Thread,
            isStickyEventHandler = false,
            onResume = OnThreadStartAction(this),
            onStop = OnThreadPauseAction(this),
        )
    } else {
        LifecycleCallbacks(
            screenType = LifecycleCallbacks.ScreenType.Conversation,
            isStickyEventHandler = true,
            onCreate = OnConvCreateAction(this),
            onStop = OnConvStopAction(this),
            onDestroy = OnConvDestroyAction(this),
        )
    }

    /**
     * LinkedHashMap keeps users in insertion order.
     */
    private val userJobs: MutableMap<ChatUser, Job> = LinkedHashMap()

    private val state = ChatUserState(
        screenTitle,
        null,
        null,
        false,
        emptyList(),
        null,
        null,
        defaultComposerState,
        emptyList(),
        emptySet(),
        xm.R.string.message_input_hint,
        null,
        emptyList(),
    )

    private val mutableState = MutableStateFlow(getCurrentState())

    private val effects = MutableSharedFlow<MessagingEffect>()

    private val uiStateFlow: Flow<ChatUserState> = uiState.map { it }

    private var channelIdentifier: ChannelIdentifier? = null

    private var collectJob: Job? = null
    private var contentJob: Job? = null
    private var searchJob: Job? = null

    private fun onThreadPause() =
        viewModelScope.launch {
            // Does nothing if no channel identifier can be resolved.
            val id = resolveChannelIdentifier()?.id ?: return@launch
            // The channel is synced before it is marked read.
            localRepository.syncChannel(id)
            localRepository.markChannelRead(id)
        }

    private fun onThreadStart() =
        viewModelScope.launch {
            val id = resolveChannelIdentifier()?.id ?: return@launch
            localRepository.syncChannel(id)
            localRepository.markChannelRead(id)
        }

    private fun pendingAttachmentsAdded(attachments: List<ChatAttachment2>) {
        var pendingAttachments = uiState.value.attachments
        for (attachment in attachments) {
            // Attachments are deduplicated by id, so re-adding one that is already pending has no
            // effect.
            if (pendingAttachments.none { it.id == attachment.id }) {
                pendingAttachments = pendingAttachments + attachment
            }
        }
        // Existing attachments come first, so the newest ones are dropped when over the limit. For
        // example, with a limit of 10, 8 pending and 4 new gives 12; the user sees the limit
        // message, and the 8 old plus the first 2 new are kept.
        if (pendingAttachments.size > maxPendingCount) {
            // emit suspends, so the message is sent from a coroutine and the state update below
            // does not wait for it.
            viewModelScope.launch {
                val err = resources.getString(xm.R.string.pending_attachments_limit, maxPendingCount)
                effects.emit(MessagingEffect.ShowMessage(err))
            }
            pendingAttachments = pendingAttachments.take(maxPendingCount).toSet()
        }
        uiState.update {
            it.copy(
                composerState = it.composerState.copy(content = ComposerContent.Attachments(convTransformer.mapAttachments(pendingAttachments))),
                attachments = pendingAttachments,
                statuses = listOf(ChatUserState.Status.ComposerChanged, ChatUserState.Status.AttachmentsChanged),
            )
        }
    }

    // Deletes the local files kept for a pending attachment.
    private fun applyEdit(attachment: ChatAttachment2) {
        // Only local data is deleted; other sources and a null file are left alone.
        when (val type = attachment.source) {
            is AttachmentData.Local -> {
                type.file?.delete()
            }
            else -> Unit
        }
        when (val type = attachment.thumbnail) {
            is AttachmentData.Local -> {
                type.file?.delete()
            }
            else -> Unit
        }
    }

    private fun removePendingAttachment(item: AttachmentItem) {
        // An item whose id is not pending is ignored.
        val attachment = uiState.value.attachments.firstOrNull { it.id == item.id } ?: return
        // Files are deleted in the background while the attachment leaves the state at once.
        viewModelScope.launch {
            applyEdit(attachment)
        }
        val updatedAttachments = uiState.value.attachments.minus(attachment)
        uiState.update {
            it.copy(
                composerState = it.composerState.copy(content = ComposerContent.Attachments(convTransformer.mapAttachments(updatedAttachments))),
                attachments = updatedAttachments,
                statuses = listOf(ChatUserState.Status.ComposerChanged, ChatUserState.Status.AttachmentsChanged),
            )
        }
    }

    /**
     * Returns null when the id is null or the message is not stored locally; a missing date
     * becomes an empty string.
     */
    private suspend fun replyPropsFromMessageId(messageId: String?): ev.ReplyProps? {
        if (messageId == null) return null
        return localRepository.getMessage(messageId)?.let { cached ->
            ev.ReplyProps(
                id = messageId,
                content = cached.content,
                previews = cached.previews,
                date = cached.date ?: "",
            )
        }
    }

}
