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
import com.linkedin.android.spyglass.mentions.MentionsEditable
import h10.Failure
import h10.Success
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.s
import ov.ComposerMode
import wv.ChatItem
import extensions.isTrue
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import messagelist.MessageListItem
import hr.vellenex.feature.messaging.presentation.mention.AlmetixMentionable
import items.DisplayItem
import mentions.Mention
import resources.R
import result.Data
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import mapper.AttachmentMapper
import preview.LinkPreviewManager
import upload.UploadState
import bu.ChatChannel
import h10.Loaded
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import im.Alert
import km.orFalse
import kotlinx.coroutines.flow.distinctUntilChanged
import rn.ChannelReference
import wj.Labels
import app.resources2.StringResources as Strings
import androidx.lifecycle.LifecycleOwner
import conversation.ConversationCell
import kotlinx.coroutines.Dispatchers

internal class MessagingViewModelImpl(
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
    private val messageRepository: ChannelMessageStore,
    private val chatRepository: ChatRepository,
    private val backendRepository: MessageRepository,
    override val uploadRepository: UploadRepository,
    private val convTransformer: AttachmentStore,
    private val mentionsTransformer: CacheStore,
    private val linkPreviewManager: UserSettings,
    private val messagePresenter: MessagePresenter,
    private val commandCenter: MessagingService.Starter,
    private val attachmentMapper: AttachmentMapper,
    private val companion: LifecycleCallbacks,
    private val chatStore: ChatStore,
    private val channelStore: ChannelStore,
    private val attachmentStore: AttachmentStore,
    private val cacheStore: CacheStore,
    private val userSettings: UserSettings,
    private val params: MessagingParams,
) : MessagingViewModel() {

    companion object {
        /**
         * Starts with an empty attachment list, allowing messages and attachments but not
         * reactions or thread replies.
         */
        val defaultComposerState = ComposerState(content = ComposerContent.Attachments(emptyList()), canSendMessage = true, canSendReaction = false, canAttachFile = true, canReplyInThread = false,)
        /**
         * One shared instance is returned on every reset, so the composer resets to the same value
         * each time.
         */
        private val DEFAULT_COMPOSER_STATE = ComposerState()

        fun getDefaultMessageState(): ComposerState {
            return DEFAULT_COMPOSER_STATE
        }
        val initialState: ComposerState = getDefaultMessageState()
        val initialComposerState: ComposerState = ComposerState()
        /**
         * A new composer starts with empty text and is marked empty.
         */
        val defaultMessageState: ComposerState = ComposerState(
            content = ComposerContent.Text(),
            isEmpty = true,
        )
        fun getInitialState(): ComposerState {
            return defaultComposerState
        }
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

    override val effects = MutableSharedFlow<MessagingEffect>()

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


    private val channelKey: String
    private var pendingMessageId: String? = null
    private var draftText: String? = null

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


    private fun autocompleteMention(query: String): Job {
        return viewModelScope.launch {
            val channelId = awaitChannelIdentifier()?.id
            val fullChannel = channelId?.let { messageRepository.getChannel(it) }

            // The loaded channel's celebration uid wins over the one passed to the constructor.
            val channelUid = fullChannel?.celebrationUid
                ?: celebrationIdentifier?.uid

            val guestUsers = if (channelUid == null) {
                emptyList()
            } else {
                val response = integrationRepository.getGuests(channelUid) as? Data
                attachmentStore
                    .toAliases(response?.value)
                    .orEmpty()
            }

            // The HERE and CHANNEL notifications are offered only when the channel could be
            // loaded.
            val notificationTypes = if (fullChannel != null) {
                listOf(Mention.Notification.Type.HERE, Mention.Notification.Type.CHANNEL)
            } else {
                emptyList()
            }
            val systemUsers = attachmentStore.toNotifications(notificationTypes)

            // A blank query lists the channel's members; otherwise users are searched by the query.
            val mentionables: List<AlmetixMentionable> =
                if (query.isBlank() && channelId != null) {
                    val channelMembers = messageRepository.getChannelMembers(channelId)
                    val messageAuthors = attachmentStore.toUserMentions(channelMembers)
                    // System notifications stay first; distinct only drops duplicates between
                    // members and guests.
                    systemUsers + (messageAuthors + guestUsers).distinct()
                } else if (channelUid != null) {
                    val nickMatches = chatRepository.searchUsers(channelUid, query)

                    when (nickMatches) {
                        is Data -> {

                            val matchingUsers = attachmentStore.toUserMentions(nickMatches.value)

                            // During a search, system and guest entries are kept only on a
                            // case-insensitive exact name match.
                            val globalUserIds = systemUsers.filter { it.name.equals(query, ignoreCase = true) }
                            val guestIds = guestUsers.filter { it.name.equals(query, ignoreCase = true) }

                            globalUserIds + (guestIds + matchingUsers).distinct()
                        }
                        else -> {
                            // A failed search clears the suggestions rather than keeping the
                            // previous ones.
                            emptyList()
                        }
                    }
                } else {
                    // With no channel uid to search in, the current suggestions and states stay
                    // unchanged.
                    return@launch
                }

            uiState.update {
                it.copy(
                    mentionSuggestions = mentionables,
                    states = listOf(ChatUserState.Status2.MentionsUpdated),
                )
            }
        }
    }

    private suspend fun awaitChannelIdentifier(): ChannelIdentifier? {
        // A cached identifier skips the repository lookup; a null result is not cached, so the
        // next call looks it up again.
        channelIdentifier?.let { return it }

        return channelId
            ?.let { messageRepository.getChannel(it) }
            ?.identifier
            ?.also { channelIdentifier = it }
    }

    /**
     * Clears the processing flag on messages only; other items pass through as they are, and the
     * composer returns to its default state.
     */
    private fun resetItemStates() {
        uiState.update {
            it.copy(
                displayItems = it.displayItems.map { item ->
                    if (item is DisplayItem.Message) {
                        item.copy(
                            messageStatus = item.messageStatus.copy(
                                isProcessing = false
                            )
                        )
                    } else {
                        item
                    }
                },
                message = defaultMessageState,
                states = listOf(
                    ChatUserState.Status2.ComposerReset,
                    ChatUserState.Status2.SelectionCleared,
                    ChatUserState.Status2.ItemsReset
                )
            )
        }
    }

    private fun deleteMessage(messageId: String): Job {
        return viewModelScope.launch {
            val response = integrationRepository.deleteMessage(messageId)
            when (response) {
                is Data -> {
                    // The local copy is removed only when the remote deletion returns Data.
                    messageRepository.deleteMessage(messageId)
                }
                else -> {}
            }

            if (response is Success) {
                effects.emit(MessagingEffect.ShowError(resources.getString(R.string.message_deletion_error)))
            }
        }
    }

    private fun deleteReaction(messageUid: String, emoji: Emoji): Job {
        return viewModelScope.launch {
            // Nothing is removed unless both the channel and the current user resolve.
            val channelIdentifier = awaitChannelIdentifier() ?: return@launch
            val currentUser = chatRepository.getCurrentUser() as? Data ?: return@launch

            // The local store is updated before the remote call, so the change shows even if that
            // call fails.
            messageRepository.deleteReaction(messageUid, emoji, currentUser.value)
            chatRepository.deleteReaction(channelIdentifier, messageUid, emoji)
        }
    }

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

	private suspend fun getSubtitleComponents(
		channel: ChatChannel?,
		channelId: String,
	): Pair<String?, Int?> {
		if (channel == null) {
			return null to null
		}

		return when (channel.channelIdentifier.channelType) {
			ChannelType.Messaging ->
				(chatRepository.getCurrentUser() as? Loaded<ChatUser>)?.value.let { currentUser ->
					messageRepository.getMembers(channelId)
						.filter { it.id != currentUser?.id }
						.let { members ->
							val memberName =
								members
									.sortedBy { it.name }
									.joinToString { it.name }

							// The label depends on how many other members the channel has
							val memberCount = if (members.size > 1) Labels.Members else Labels.Member

							memberName to memberCount.resId
						}
				}

			ChannelType.Survey -> channel.name to Labels.Survey.resId

			else -> channel.name to Labels.Channel.resId
		}
	}

	private fun handleViewModelState() {
		// This is launched, not awaited, so the loads below may start before the composer state is
		// set.
		initComposeState()

		when (companion.state) {
			is LifecycleCallbacks.State.Conversation -> {
				loadConversation()
			}

			is LifecycleCallbacks.State.ThreadView -> {
				loadThread(lastReadMessageId)
			}

			is LifecycleCallbacks.State.Integration -> {
				loadIntegration()
			}

			else -> {}
		}

		if (companion.shouldSubscribeTyping) {
			subscribeTyping()
		}
	}

	private fun initComposeState(): Job =
		viewModelScope.launch {
			val channel =
				channelId?.let {
					messageRepository.getChannel(it)
				}

			setChannelIdentifier(channel?.channelIdentifier)

			val message =
				messageId?.let {
					messageRepository.getChannelInfo(it)
				}

			val state = companion.state

			val isConversation = state == LifecycleCallbacks.State.Conversation

			val isThreadView =
				listOf(LifecycleCallbacks.State.ThreadView, LifecycleCallbacks.State.Integration).contains(state)

			val composerState =
				channel?.let {
					val isSurvey = it.channelIdentifier.channelType == ChannelType.Survey

					val isPostable = it.settings.isPostable()

					val isAdmin = (chatRepository.getCurrentUser() as? Loaded<ChatUser>)?.value?.isAdmin().orFalse()
					val isSubscribed = message?.summary?.isSubscribed.orFalse()

					// Conversations allow sending in surveys, or in postable non-survey channels
					// for non-admins; thread and integration views allow it only when subscribed
					// to the parent message.
					val canSend =
						(isConversation && isSurvey) ||
							(isConversation && !isSurvey && isPostable && !isAdmin) ||
							(isThreadView && isSubscribed)

					uiState.value.composer.copy(canSend = canSend)
				} ?: uiState.value.composer.copy(canSend = messageId != null)

			val topBarTitleResId =
				when {
					// This check runs before the messageId check, so a survey thread keeps its
					// title even when a messageId is set.
					channel?.channelIdentifier?.channelType == ChannelType.Survey && state == LifecycleCallbacks.State.ThreadView -> Strings.TopBarSurveyResponses
					messageId != null -> Strings.TopBarExternalThread
					else -> Strings.TopBarThreadView
				}

			uiState.update {
				it.copy(
					composer = composerState,
					titleRes = topBarTitleResId,
					statuses =
						listOf(
							ChatUserState.Status.Loading,
							ChatUserState.Status.Empty,
						),
				)
			}
		}

	private fun loadConversation(): Job =
		viewModelScope.launch {
			// When neither a channelId nor a stored identifier exists, nothing is observed.
			val channelId =
				channelId ?: getChannelIdentifier()?.id
					?: return@launch

			messageRepository.observeChannel(channelId)
				.distinctUntilChanged()
				.collect { channel ->
					uiState.update {
						val (title, titleResId) =
							getSubtitleComponents(channel, channel.channelIdentifier.id)

						it.copy(title = title, titleRes = titleResId)
					}
				}
		}

	private fun loadIntegration(): Job =
		viewModelScope.launch {
			val channelId =
				celebrationIdentifier?.id ?: return@launch

			val thread =
				backendRepository.fetchCelebration(channelId)

			when (thread) {
				is Loaded<List<ChannelReference>> -> {
					val selectedThread =
						thread.value
							.sortedBy { it.id != this@MessagingViewModelImpl.channelId }
							.firstOrNull()

					when (selectedThread) {
						null -> {
							// No channel belongs to the celebration yet
							val items =
								mutableListOf<ChatItem>(ChatItem.Loading(false))
									.apply {
										chatStore?.let { add(0, ChatItem.Header(it)) }
									}

							uiState.update {
								it.copy(
									items = items,
									statuses = listOf(ChatUserState.Status.Offline),
								)
							}
						}

						else -> {
							val identifier =
								ChannelIdentifier(selectedThread.id, ChannelType.fromValue(selectedThread.type))
							// The identifier is stored before loadConversation, which falls back
							// to it because channelId may be null here.
							setChannelIdentifier(identifier)
							chatRepository.joinChannel(identifier)
							loadConversation()
						}
					}

					// Typing is subscribed whether or not a channel was found, but not when the
					// fetch returned an alert.
					subscribeTyping()
				}

				is Success<Alert> -> {
					thread.value.let {
						effects.emit(MessagingEffect.ShowError(conversationKey))
					}
				}
			}
		}

	private fun loadThread(threadId: String): Job =
		viewModelScope.launch {
			val message =
				messageId ?: return@launch

			awaitSessionReady()

			// Nothing is emitted until both flows have emitted; the thread state value is ignored
			// and only triggers a rebuild.
			combine(
				messageRepository.getMessage(message),
				messageRepository.observeThreadState(message),
			) { parentMessage, _ ->
				mutableListOf<ChatItem>()
					.apply {
						if (parentMessage != null) {
							add(ChatItem.Message(parentMessage, threadId))
						}

						// Index 0 puts the header above the parent message; it is added only when
						// chatStore is non-null.
						chatStore?.let { add(0, ChatItem.Header(it)) }
					}
			}.distinctUntilChanged()
				.collect { items ->
					uiState.update {
						it.copy(items = items)
					}
				}
		}

    private fun onConvCreate(): Job = viewModelScope.launch {
        // Without a channel identifier the job ends and the channel is neither synced nor opened.
        val channelIdentifier = getChannelIdentifier() ?: return@launch
        dataSource.syncChannel(channelIdentifier.id)
        chatRepository.openChannel(channelIdentifier)
    }

    private fun onConvDestroy(): Job = viewModelScope.launch {
        val channelIdentifier = getChannelIdentifier() ?: return@launch
        dataSource.syncChannel(channelIdentifier.id)
        chatRepository.closeChannel(channelIdentifier)
    }

    private fun onConvStop(): Job = viewModelScope.launch {
        val channelId = getChannelIdentifier()?.id ?: return@launch
        dataSource.syncChannel(channelId)
    }

    private fun onIntCreate(): Job = viewModelScope.launch {
        val channelIdentifier = getChannelIdentifier() ?: return@launch
        // The Int variants load the channel before syncing it. The Conv variants only sync.
        dataSource.loadChannel(channelIdentifier.id)
        dataSource.syncChannel(channelIdentifier.id)
        chatRepository.openChannel(channelIdentifier)
    }

    private fun onIntDestroy(): Job = viewModelScope.launch {
        val channelIdentifier = getChannelIdentifier() ?: return@launch
        dataSource.loadChannel(channelIdentifier.id)
        dataSource.syncChannel(channelIdentifier.id)
        chatRepository.closeChannel(channelIdentifier)
    }

    private fun onIntStop(): Job = viewModelScope.launch {
        val channelId = getChannelIdentifier()?.id ?: return@launch
        dataSource.loadChannel(channelId)
        dataSource.syncChannel(channelId)
    }

    private fun onMessageContentChanged(
        text: String,
    ) {
        with(uiState) {
            val emptyInput = text.isBlank()
            // State is only rewritten when input flips between blank and non-blank. Typing more
            // into non-blank text changes nothing here.
            if (value.composerState.isEmpty != emptyInput) {
                val content = when (val content = value.composerState.content) {
                    is ComposerContent.Text -> content.copy(
                        text = when {
                            // Blank input such as "  " is stored as "", and Media content is kept
                            // as it is.
                            emptyInput -> ""
                            else -> content.text
                        },
                    )

                    is ComposerContent.Media -> content
                }

                update {
                    it.copy(
                        composerState = it.composerState.copy(
                            content = content,
                            isEmpty = emptyInput,
                        ),
                        statuses = listOf(
                            ChatUserState.Status2.Idle,
                        ),
                    )
                }
            }
        }

        if (text.isBlank()) {
            return
        }

        // Each non-blank change cancels the pending job and starts again. markChanged fires 600 ms
        // after the last change and markRead 5000 ms after that, 5.6 s in all. A blank change
        // returns above, so it leaves a pending job running.
        contentJob?.cancel()
        contentJob = viewModelScope.launch {
            val channelIdentifier = getChannelIdentifier() ?: return@launch
            delay(600)
            chatRepository.markChanged(channelIdentifier)
            delay(5000)
            chatRepository.markRead(channelIdentifier)
        }
    }
    private var _connectionJob: Job? = null
    private var mentionSearchJob: Job? = null

    val initialState: MessagingUiState
    override val uiState: MutableStateFlow<MessagingUiState>

    private fun onReplyToMessage(messageId: String) {
        // The reply is loaded off the main thread, and the input is focused only after it has
        // loaded.
        viewModelScope.launch(Dispatchers.Default) {
            val replyMessage = loadReplyMessage(messageId)
            // The actions list is replaced here too. update() retries atomically, so changing
            // state from Dispatchers.Default does not lose concurrent updates.
            uiState.update {
                it.copy(
                    replyMessage = replyMessage,
                    actions = listOf(MessagingUiState.Action.FocusInput)
                )
            }
        }
    }

    suspend fun updateConversation(
        parentMessageId: String,
        conversationCells: List<ConversationCell>,
        composerState: ComposerState
    ) {
        onConversationCellsChanged(conversationCells)
        // This replaces any pending actions rather than appending to them, so an earlier action
        // not yet handled is dropped.
        uiState.update {
            it.copy(
                cells = conversationCells,
                composerState = composerState,
                actions = listOf(MessagingUiState.Action.ScrollToBottom, MessagingUiState.Action.HideLoading)
            )
        }
        // Only Message cells count as read. When the list has none, or is empty, nothing is marked
        // read and the UI update above still applies.
        val lastMessage = conversationCells.filterIsInstance<ConversationCell.Message>().lastOrNull() ?: return
        backendRepository.markRead(parentMessageId, lastMessage.messageId)
    }

    override fun consumeEffect() {
        // emit suspends, so effects are sent from viewModelScope and callers return at once.
        viewModelScope.launch {
            effects.emit(MessagingEffect.ConsumeEffect)
        }
    }

    override fun onBackArrowClicked() {
        viewModelScope.launch {
            effects.emit(MessagingEffect.BackArrowClicked)
        }
    }

    override fun onChannelInfoClicked() {
        viewModelScope.launch {
            val channelIdentifier = getChannelIdentifier()
            // No effect is emitted when the channel has no identifier.
            if (channelIdentifier != null) {
                effects.emit(MessagingEffect.ChannelInfo(channelIdentifier))
            }
        }
    }

    override fun onNewMessagePopupClicked() {
        viewModelScope.launch {
            effects.emit(MessagingEffect.NewMessagePopupClicked)
        }
    }

    override fun process(viewEvent: MessagingViewEvent) {
        when (viewEvent) {
            MessagingViewEvent.LoadMessages -> loadMessages()
            MessagingViewEvent.RefreshMessages -> refreshMessages()
            is MessagingViewEvent.EditMessage -> editMessage(viewEvent.messageId)
            is MessagingViewEvent.SendMessage -> sendMessage(viewEvent.text)
            is MessagingViewEvent.DraftChanged -> updateDraft(viewEvent.text)
            is MessagingViewEvent.DeleteMessage -> deleteMessage(viewEvent.messageId)
            is MessagingViewEvent.CopyMessage -> copyMessage(viewEvent.messageId)
            MessagingViewEvent.ClearComposerContext -> clearComposerContext()
            is MessagingViewEvent.LinkClicked -> viewModelScope.launch {
                effects.emit(MessagingEffect.LinkClicked(viewEvent.link))
            }
            is MessagingViewEvent.ReplyToMessage -> onReplyToMessage(viewEvent.messageId)
            is MessagingViewEvent.MessageSeen -> onMessageSeen(viewEvent.messageId)
            is MessagingViewEvent.MentionQueryChanged -> {
                // Only the search for the latest query keeps running.
                mentionSearchJob?.cancel()
                mentionSearchJob = searchMentions(viewEvent.query)
            }
            is MessagingViewEvent.AttachmentClicked -> viewModelScope.launch {
                // State is read when the coroutine runs, not when the event arrived. A thread id
                // takes precedence over the channel id.
                val currentState = uiState.value
                effects.emit(
                    MessagingEffect.AttachmentClicked(
                        currentState.threadId ?: currentState.channelId,
                        viewEvent.sender,
                        viewEvent.messageId,
                        viewEvent.attachment
                    )
                )
            }
            is MessagingViewEvent.AttachmentsSelected -> addAttachments(viewEvent.attachments)
            is MessagingViewEvent.SuggestionSelected -> onSuggestionSelected(viewEvent.suggestion)
            is MessagingViewEvent.RetryMessage -> retryMessage(viewEvent.messageId)
            is MessagingViewEvent.AddReaction -> addReaction(viewEvent.messageId, viewEvent.emoji)
            is MessagingViewEvent.RemoveReaction -> removeReaction(viewEvent.messageId, viewEvent.emoji)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        lifecycleCallbacks.onStartCallback?.invoke()

        // Collection runs only between onStart and onStop. onStop cancels this job, and the next
        // onStart begins a fresh collection.
        _connectionJob = viewModelScope.launch {
            channelStore.connectionState.collect { connectionState ->
                onConnectionStateChanged(connectionState)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        lifecycleCallbacks.onCreateCallback?.invoke()
    }

    override fun onPause(owner: LifecycleOwner) {
        lifecycleCallbacks.onPauseCallback?.invoke()
    }

    override fun onStop(owner: LifecycleOwner) {
        lifecycleCallbacks.onStopCallback?.invoke()
        _connectionJob?.cancel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Attachments still held in state are removed before the destroy callback runs.
        for (attachment in uiState.value.attachments) {
            removeAttachment(attachment)
        }
        lifecycleCallbacks.onDestroyCallback?.invoke()
    }
}
