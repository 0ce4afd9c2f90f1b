/*
 * Drives a chat screen that can show a conversation, a thread under one message, or a
 * celebration's channel, keeping everything shown in one ChatUserState inside a MutableStateFlow
 * and sending one-shot effects through a MutableSharedFlow. process() routes each view event to a
 * private handler; most handlers launch in viewModelScope, resolve the channel through
 * awaitChannelIdentifier, call the repositories, and then copy the state with a statuses list
 * naming what changed. Construction picks one of three lifecycle callback sets from
 * celebrationIdentifier and messageId, and init then runs handleViewModelState, which sets up the
 * composer and starts the matching load. A send moves the composer into Sending mode, stops
 * typing, uploads file attachments, adds media or link previews, sends, and then resets or
 * restores the composer. Pending attachments live in the state, and their local files are deleted
 * after a successful send, on removal, on destroy and on release.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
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
import ov.ComposerMode
import wv.ChatItem
import app.common.isTrue
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import hr.vellenex.feature.messaging.presentation.mention.AlmetixMentionable
import messages.Mention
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
import kotlinx.coroutines.flow.distinctUntilChanged
import rn.ChannelReference
import wj.Labels
import app.resources2.StringResources as Strings
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import tu.ConnectionState
import bu.ChatMessage

/**
 * The screen kind follows from the constructor ids: a non-null celebrationIdentifier means a
 * celebration screen; otherwise a non-null messageId means a thread; otherwise the screen is a
 * conversation. A set channelId is turned into a ChannelIdentifier only when first needed.
 */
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
    internal val chatRepository: ChatRepository,
    private val backendRepository: MessageRepository,
    override val uploadRepository: UploadRepository,
    private val convTransformer: AttachmentStore,
    private val mentionsTransformer: CacheStore,
    private val linkPreviewManager: LinkPreviewManager,
    internal val messagePresenter: MessagePresenter,
    private val commandCenter: MessagingService.Starter,
    private val attachmentMapper: AttachmentMapper,
    internal val chatStore: ChatStore?,
    private val channelStore: ChannelStore,
    private val attachmentStore: AttachmentStore,
    private val cacheStore: CacheStore,
    private val userSettings: LinkPreviewManager,
) : MessagingViewModel() {

    companion object {
        /**
         * Seeds the initial state: attachment content with an empty list, with sending and
         * attaching allowed and reactions and thread replies turned off.
         */
        val defaultComposerState = ComposerState(content = ComposerContent.Attachments(emptyList()), canSendMessage = true, canSendReaction = false, canAttachFile = true, canReplyInThread = false,)
        private val DEFAULT_COMPOSER_STATE = ComposerState()

        /**
         * Returns the no-argument ComposerState, which sendMessage puts in place after a
         * successful send.
         */
        fun getDefaultMessageState(): ComposerState {
            return DEFAULT_COMPOSER_STATE
        }
        /**
         * The JvmName annotation only renames the getter seen from Java; the value is the same
         * object that getDefaultMessageState returns.
         */
        @get:JvmName("initialComposer")
        val initialState: ComposerState = getDefaultMessageState()
        val initialComposerState: ComposerState = ComposerState()
        /**
         * Empty text content marked as empty; resetItemStates installs this after an edit or when
         * the composer context is cleared.
         */
        @get:JvmName("defaultMessageComposer")
        val defaultMessageState: ComposerState = ComposerState(
            content = ComposerContent.Text(),
            isEmpty = true,
        )
        /**
         * Returns defaultComposerState, the attachments preset, and not the no-argument state from
         * getDefaultMessageState.
         */
        fun getInitialState(): ComposerState {
            return defaultComposerState
        }
    }

    /**
     * Read once at construction; pendingAttachmentsAdded trims the pending set to this many
     * entries.
     */
    private val maxPendingCount = resources.getInteger(dm.R.integer.max_pending_attachments)
    /**
     * Serves as the text of most ShowError effects in this class. Message deletion is the one
     * exception and uses its own string.
     */
    private val conversationKey = resources.getString(xm.R.string.conversation_key)

    /**
     * The celebration check comes first, so a celebration screen opened with a messageId still
     * gets the Celebration callbacks. Only the conversation set turns on isStickyEventHandler.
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
        // A thread hooks only resume and stop. It has no create or destroy action, so it never
        // opens or closes the channel.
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
     * Uses a LinkedHashMap, so iteration follows the order in which users were added.
     */
    internal val userJobs: MutableMap<ChatUser, Job> = LinkedHashMap()

    /**
     * Every list and set starts empty. The title comes from screenTitle, the composer preset is
     * defaultComposerState, and the input hint is the message_input_hint resource.
     */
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

    /**
     * The single mutable holder of the screen state. Every handler changes it through update,
     * copying the previous value.
     */
    private val mutableState = MutableStateFlow(state)

    /**
     * Each read returns the same flow object, so uiState.update and mutableState.update change one
     * value.
     */
    override val uiState: MutableStateFlow<ChatUserState> get() = mutableState

    /**
     * Created without replay or buffer. emit suspends until the current collectors take the
     * effect, and an effect emitted while nothing collects is lost.
     */
    override val effects = MutableSharedFlow<MessagingEffect>()

    /**
     * An identity map of uiState, so it emits the same states in the same order.
     */
    override val events: Flow<ChatUserState> = uiState.map { it }

    /**
     * A cache filled by awaitChannelIdentifier, initComposeState and loadIntegration. Once it is
     * set, later lookups skip the repository.
     */
    private var channelIdentifier: ChannelIdentifier? = null

    /**
     * Holds the message collector from loadMessages, so a new load cancels the old one.
     */
    private var collectJob: Job? = null
    /**
     * Holds the typing timer from onMessageContentChanged.
     */
    private var contentJob: Job? = null
    private var searchJob: Job? = null

    /**
     * Syncs the channel and then marks it read. It does nothing when the channel cannot be
     * resolved.
     */
    internal fun onThreadPause() =
        viewModelScope.launch {
            val id = awaitChannelIdentifier()?.id ?: return@launch
            localRepository.syncChannel(id)
            localRepository.markChannelRead(id)
        }

    /**
     * Runs the same two steps as onThreadPause, in the same order.
     */
    internal fun onThreadStart() =
        viewModelScope.launch {
            val id = awaitChannelIdentifier()?.id ?: return@launch
            localRepository.syncChannel(id)
            localRepository.markChannelRead(id)
        }

    /**
     * Adds attachments whose id is not yet pending and keeps earlier ones first. For example, with
     * a limit of 10, 8 pending and 4 new, the set grows to 12, an error effect is emitted, and the
     * first 10 are kept: the 8 old ones and the first 2 new ones.
     */
    private fun pendingAttachmentsAdded(attachments: List<ChatAttachment2>) {
        var pendingAttachments = uiState.value.attachments
        for (attachment in attachments) {
            if (pendingAttachments.none { it.id == attachment.id }) {
                pendingAttachments = pendingAttachments + attachment
            }
        }
        // The warning is emitted in its own coroutine, so the trimmed state below is written
        // without waiting for a collector.
        if (pendingAttachments.size > maxPendingCount) {
            viewModelScope.launch {
                val err = resources.getString(xm.R.string.pending_attachments_limit, maxPendingCount)
                effects.emit(MessagingEffect.ShowMessage(err))
            }
            pendingAttachments = pendingAttachments.take(maxPendingCount).toSet()
        }
        // Both the composer content and the raw attachment set are replaced. The statuses tell the
        // view to redraw both.
        uiState.update {
            it.copy(
                composer = it.composer.copy(content = ComposerContent.Attachments(convTransformer.mapAttachments(pendingAttachments))),
                attachments = pendingAttachments,
                statuses = listOf(ChatUserState.Status.ComposerChanged, ChatUserState.Status.AttachmentsChanged),
            )
        }
    }

    // Deletes the local files kept for a pending attachment.
    private fun deleteLocalFiles(attachment: ChatAttachment2) {
        // Only Local data owns a file here. Other source or thumbnail kinds, and a null file, are
        // left alone.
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

    /**
     * An item whose id matches no pending attachment leaves the state unchanged.
     */
    private fun removePendingAttachment(item: AttachmentItem) {
        val attachment = uiState.value.attachments.firstOrNull { it.id == item.id } ?: return
        // File deletion runs in a coroutine, while the state below updates at once.
        viewModelScope.launch {
            deleteLocalFiles(attachment)
        }
        // Removal uses equality with the attachment found above, which is the same object taken
        // from the set.
        val updatedAttachments = uiState.value.attachments.minus(attachment)
        uiState.update {
            it.copy(
                composer = it.composer.copy(content = ComposerContent.Attachments(convTransformer.mapAttachments(updatedAttachments))),
                attachments = updatedAttachments,
                statuses = listOf(ChatUserState.Status.ComposerChanged, ChatUserState.Status.AttachmentsChanged),
            )
        }
    }

    /**
     * Reads only the first emission of the stored message. A null id or a message not stored
     * locally gives null, and the reply is then cleared.
     */
    private suspend fun replyPropsFromMessageId(messageId: String?): ev.ReplyProps? {
        if (messageId == null) return null
        return localRepository.getMessage(messageId).first()?.let { cached ->
            ev.ReplyProps(
                id = messageId,
                content = cached.text,
                previews = cached.attachments,
                date = cached.sentAt.toString(),
            )
        }
    }


    private var pendingMessageId: String? = null
    private var draftText: String? = null

    /**
     * Needs both a resolvable identifier and a stored channel, and otherwise returns silently.
     * Only a Failure result shows the error; any other result shows nothing.
     */
    private fun resendMessage(messageId: String): Job {
        return viewModelScope.launch {
            val targetChannelId = awaitChannelIdentifier()?.id ?: return@launch
            val channel = messageRepository.getChannel(targetChannelId) ?: return@launch

            val result = chatRepository.resendMessage(channel, messageId)
            if (result is Failure<*>) {
                effects.emit(MessagingEffect.ShowError(conversationKey))
            }
        }
    }

    /**
     * Returns the composer to Idle and enables sending again. It leaves the pending attachments
     * and the text in place, so the user can try again.
     */
    private fun endSending() {
        uiState.update {
            it.copy(
                composer = it.composer.copy(mode = ComposerMode.Idle, isSending = false, isSendEnabled = true),
                statuses = listOf(ChatUserState.Status.ComposerChanged),
            )
        }
    }

    /**
     * Handles a new message, as opposed to an edit. The composer content is not read here; the
     * text arrives as the MentionsEditable from the view event.
     */
    private fun sendMessage(content: MentionsEditable): Job {
        return viewModelScope.launch {
            // Mapped before the state changes, so the Sending mode shows the attachments as they
            // were when send was pressed.
            val sendingAttachments = attachmentStore.mapAttachments(uiState.value.attachments)
            uiState.update { currentState ->
                currentState.copy(
                    composer = currentState.composer.copy(
                        mode = ComposerMode.Sending(sendingAttachments),
                        isSending = true,
                        isSendEnabled = false
                    ),
                    statuses = listOf(ChatUserState.Status.ComposerChanged)
                )
            }

            // Typing is stopped only when the channel resolves. An unresolved channel still
            // continues to the upload and then fails at the send step.
            val channelIdentifier = awaitChannelIdentifier()
            if (channelIdentifier != null) {
                chatRepository.stopTyping(channelIdentifier)
            }

            // Media attachments are mapped straight from the state and are not uploaded, unlike
            // files.
            val attachments = getMediaAttachments()
            // A null upload result ends the send here without emitting SendFailed; the composer
            // leaves the Sending mode and its send button is enabled again.
            val uploadedAttachments = getFileAttachments() ?: run {
                endSending()
                return@launch
            }

            // Without any attachments, they are derived from the message text instead
            val allAttachments = if (attachments.isNotEmpty() || uploadedAttachments.isNotEmpty()) {
                // For example, two images and one uploaded file are sent as three attachments, and
                // links in the text then add no preview attachments.
                attachments + uploadedAttachments
            } else {
                getPreviewsAsAttachment(content.toString())
            }
            // Converts the editable text, mentions included, into the content passed to
            // sendMessage.
            val messageContent = mentionsTransformer.convert(content)

            // A null result is not a Success, so an unresolved channel falls through to endSending
            // and the error effect.
            val result = if (channelIdentifier == null) {
                null
            } else {
                // messageId is the constructor's thread id, which is null on a conversation
                // screen. The reply target is read from the state at this moment.
                chatRepository.sendMessage(
                    channelIdentifier,
                    messageId,
                    uiState.value.replyTo?.id,
                    messageContent,
                    allAttachments
                )
            }

            if (result is Success<*>) {
                // Local files are deleted only after success. They are the attachments still in
                // the state when the send returns.
                uiState.value.attachments.forEach { attachment ->
                    deleteLocalFiles(attachment)
                }

                // Clears the composer, the attachments and the reply together. InputReset tells
                // the view to empty the text field.
                uiState.update { currentState ->
                    currentState.copy(
                        composer = getDefaultMessageState(),
                        attachments = emptySet(),
                        replyTo = null,
                        statuses = listOf(
                            ChatUserState.Status.ComposerChanged,
                            ChatUserState.Status.AttachmentsChanged,
                            ChatUserState.Status.ReplyChanged,
                            ChatUserState.Status.InputReset
                        )
                    )
                }

                delay(100L)
            } else {
                // The pending attachments and the reply stay in the state, so a second tap sends
                // the same content again.
                endSending()
                effects.emit(MessagingEffect.ShowError(conversationKey))
            }
        }
    }

    /**
     * A message that is not stored locally leaves the composer unchanged. toEditableText splits
     * the message into its text and its mentions for the Editing mode.
     */
    private fun startUpdateMessage(messageId: String): Job {
        return viewModelScope.launch {
            val message = messageRepository.getMessage(messageId).first() ?: return@launch

            val (text, mentions) = attachmentStore.toEditableText(message)
            uiState.update { currentState ->
                val composerState = currentState.composer.copy(
                    mode = ComposerMode.Editing(messageId, text, mentions)
                )
                // Only the message being edited is flagged as such
                val messages = currentState.items.map { item ->
                    if (item is ChatItem.Message) {
                        // For example, starting to edit m2 after m1 sets isEditing on m2 and
                        // clears it on m1 and every other message.
                        item.copy(status = item.status.copy(isEditing = item.id == messageId))
                    } else {
                        item
                    }
                }
                currentState.copy(
                    items = messages,
                    composer = composerState,
                    statuses = listOf(
                        ChatUserState.Status.ComposerChanged,
                        ChatUserState.Status.MessagesChanged
                    )
                )
            }
        }
    }

    /**
     * Collects typing updates for the life of viewModelScope and skips consecutive equal values.
     * Each call starts another collector.
     */
    private fun subscribeTyping(): Job {
        return viewModelScope.launch {
            chatRepository.observeTyping().distinctUntilChanged().collect(
                TypingUsersCollector(this@MessagingViewModelImpl)
            )
        }
    }

    /**
     * Runs only in Editing mode. The conversation id falls back to the celebration id when no
     * stored channel is found.
     */
    private fun updateMessage(message: MentionsEditable): Job = viewModelScope.launch {
        val content =
            (uiState.value.composer.mode as? ComposerMode.Editing) ?: return@launch

        val channel = awaitChannelIdentifier()?.let { messageRepository.getChannel(it.id) }

        val conversationId =
            channel?.id ?: celebrationIdentifier?.id ?: run {
                effects.emit(MessagingEffect.ShowError(conversationKey))
                return@launch
            }

        // The composer leaves Editing before the request is made, so a failure below only turns
        // off isSending.
        uiState.update {
            it.copy(
                composer = it.composer.copy(isSending = true, mode = ComposerMode.Idle),
                statuses = listOf(ChatUserState.Status.EditSubmitted)
            )
        }

        val convertedMessage = mentionsTransformer.convert(message)

        // The stored copy of the message decides below whether attachments are rebuilt.
        val chatMessage = messageRepository
            .getMessage(content.messageId).first()

        // Null when the message is not stored or has no attachments. isTrue then gives false, and
        // previews are rebuilt.
        val hasOtherAttachments = chatMessage
            ?.attachments
            ?.any { it !is ChatAttachment.LinkPreview }

        // attachments are only rebuilt from the text when the message holds nothing but link previews
        val updatedAttachments =
            if (hasOtherAttachments.isTrue()) null else getPreviewsAsAttachment(message.toString())

        val updateResult = messageRepository.update(
            content.messageId,
            convertedMessage,
            updatedAttachments,
            conversationId
        )

        // On success the item states and the composer reset. On failure the composer stays Idle
        // with its text.
        when (updateResult) {
            is Success<*> -> {
                resetItemStates()
                delay(100L)
            }
            else -> {
                uiState.update {
                    it.copy(
                        composer = it.composer.copy(isSending = false),
                        statuses = listOf(ChatUserState.Status.ComposerChanged)
                    )
                }
                effects.emit(MessagingEffect.ShowError(conversationKey))
            }
        }
    }


    /**
     * The reaction is written locally before the server call, so it appears at once. Both steps
     * need a channel and a current user in a Success.
     */
    private fun addReaction(messageId: String, reaction: Emoji): Job = viewModelScope.launch {

        val sendingChannelIdentifier = awaitChannelIdentifier() ?: return@launch

        val currentUserState = chatRepository.getCurrentUser()
        if (currentUserState !is Success<ChatUser>) return@launch

        val currentUser = currentUserState.value

        messageRepository.addReaction(messageId, reaction, currentUser)
        chatRepository.react(sendingChannelIdentifier, messageId, reaction)
    }

    // emits NewMessages when the incoming list holds a message newer than any message already shown
    private fun areThereNewMessages(listOfItms: List<ChatItem>) {
        val currentMaxId = uiState.value.items
            .filterIsInstance<ChatItem.Message>()
            .maxOfOrNull { it.createdAt }

        val newItemsMaxId = listOfItms
            .filterIsInstance<ChatItem.Message>()
            .maxOfOrNull { it.createdAt }

        // For example, shown messages with newest createdAt 100 and incoming newest 120 trigger
        // the effect. An empty current list never triggers it, so the first load does not count as
        // new messages.
        if (newItemsMaxId != null
            && currentMaxId != null
            && newItemsMaxId > currentMaxId
        ) {
            viewModelScope.launch {
                effects.emit(MessagingEffect.NewMessages)
            }
        }
    }


    /**
     * Builds mention suggestions from system notifications, guests and channel members or search
     * results. MentionQueryChanged cancels any earlier search before starting this one.
     */
    private fun autocompleteMention(query: String): Job {
        return viewModelScope.launch {
            val channelId = awaitChannelIdentifier()?.id
            val fullChannel = channelId?.let { messageRepository.getChannel(it) }

            // The subject id of the stored channel takes priority. The celebration id is used only
            // when no channel with a subject is found.
            val channelUid = fullChannel?.subject?.id
                ?: celebrationIdentifier?.id

            val guestUsers = if (channelUid == null) {
                emptyList()
            } else {
                // A response other than Data passes null to toAliases, and orEmpty turns a null
                // result into an empty list.
                val response = backendRepository.getGuests(channelUid) as? Data<List<ChatUser>>
                attachmentStore
                    .toAliases(response?.value)
                    .orEmpty()
            }

            // The HERE and CHANNEL notification entries are offered only when a stored channel was
            // found.
            val notificationTypes = if (fullChannel != null) {
                listOf(Mention.Notification.Type.HERE, Mention.Notification.Type.CHANNEL)
            } else {
                emptyList()
            }
            val systemUsers = attachmentStore.toNotifications(notificationTypes)

            // A blank query lists the channel's members; otherwise users are searched by the query.
            val mentionables: List<AlmetixMentionable> =
                if (query.isBlank() && channelId != null) {
                    // With a blank query, system entries come first, followed by members and
                    // guests with duplicates removed.
                    val channelMembers = messageRepository.getChannelMembers(channelId)
                    val messageAuthors = attachmentStore.toUserMentions(channelMembers)
                    systemUsers + (messageAuthors + guestUsers).distinct()
                } else if (channelUid != null) {
                    // A non-blank query, or a missing channel id, searches users in the subject or
                    // celebration channel.
                    val nickMatches = chatRepository.searchUsers(channelUid, query)

                    when (nickMatches) {
                        is Data<List<ChatUser>> -> {

                            val matchingUsers = attachmentStore.toUserMentions(nickMatches.value)

                            // System and guest entries stay only on an exact case-insensitive name
                            // match. The query "ana" keeps "Ana" but drops "Anabel".
                            val globalUserIds = systemUsers.filter { it.name.equals(query, ignoreCase = true) }
                            val guestIds = guestUsers.filter { it.name.equals(query, ignoreCase = true) }

                            globalUserIds + (guestIds + matchingUsers).distinct()
                        }
                        else -> {
                            emptyList()
                        }
                    }
                } else {
                    // With neither a channel id nor a subject or celebration id, the earlier
                    // suggestions stay as they are.
                    return@launch
                }

            uiState.update {
                it.copy(
                    mentionSuggestions = mentionables,
                    statuses = listOf(ChatUserState.Status.MentionsUpdated),
                )
            }
        }
    }

    /**
     * Returns the cached identifier, or looks up the stored channel for channelId. Only a non-null
     * identifier is cached, so a missing channel is looked up again on the next call. A null
     * channelId always gives null here.
     */
    private suspend fun awaitChannelIdentifier(): ChannelIdentifier? {
        channelIdentifier?.let { return it }

        return channelId
            ?.let { messageRepository.getChannel(it) }
            ?.identifier
            ?.also { channelIdentifier = it }
    }

    /**
     * Clears isProcessing on every message and installs the empty text composer. Other message
     * flags are kept.
     */
    private fun resetItemStates() {
        uiState.update {
            it.copy(
                items = it.items.map { item ->
                    if (item is ChatItem.Message) {
                        item.copy(
                            status = item.status.copy(
                                isProcessing = false
                            )
                        )
                    } else {
                        item
                    }
                },
                composer = defaultMessageState,
                statuses = listOf(
                    ChatUserState.Status.ComposerReset,
                    ChatUserState.Status.SelectionCleared,
                    ChatUserState.Status.ItemsReset
                )
            )
        }
    }

    /**
     * Deletes the local copy only when the server answers with Data. Only a Failure shows the
     * deletion error, so any other answer changes nothing.
     */
    private fun deleteMessage(messageId: String): Job {
        return viewModelScope.launch {
            val response = backendRepository.deleteMessage(messageId)
            when (response) {
                is Data<*> -> {
                    messageRepository.deleteMessage(messageId)
                }
                else -> {}
            }

            if (response is Failure<*>) {
                effects.emit(MessagingEffect.ShowError(resources.getString(R.string.message_deletion_error)))
            }
        }
    }

    /**
     * Mirrors addReaction: the local removal comes first, then the server call. It requires the
     * current user as Data.
     */
    private fun deleteReaction(messageUid: String, emoji: Emoji): Job {
        return viewModelScope.launch {
            val channelIdentifier = awaitChannelIdentifier() ?: return@launch
            val currentUser = chatRepository.getCurrentUser() as? Data<ChatUser> ?: return@launch

            messageRepository.deleteReaction(messageUid, emoji, currentUser.value)
            chatRepository.deleteReaction(channelIdentifier, messageUid, emoji)
        }
    }

    /**
     * fetchParentMessage returns early while this is null.
     */
    private var parentMessageId: String? = null

    /**
     * Runs once per screen: after the slug is in the state, later calls return at once.
     */
    private fun fetchHistory() = viewModelScope.launch {
        if (uiState.value.channelSlug != null) return@launch

        val id = awaitChannelIdentifier() ?: return@launch
        val chatId = id.id

        val chat = messageRepository.getChannel(chatId) ?: return@launch
        val channelSlug = chat.slug ?: return@launch

        uiState.update {
            it.copy(
                channelSlug = channelSlug,
                statuses = setOf(ChatUserState.Status.ChannelSlug)
            )
        }

        // The slug is stored in the state before the history sync starts.
        commandCenter.syncHistory(id, channelSlug)
    }

    /**
     * Makes sure the parent message is stored, syncs its thread when the thread info is missing,
     * and then sets the subtitle.
     */
    private suspend fun fetchParentMessage() {
        val id = awaitChannelIdentifier() ?: return
        val chatId = id.id
        val parentMessageId = this.parentMessageId ?: return
        val chat = messageRepository.getChannel(chatId)

        // The parent is fetched from the server only when it is not stored locally and the channel
        // is known. A fetch that is not a Success is ignored.
        val hasParentMessage = messageRepository.getMessage(parentMessageId).first() != null
        if (!hasParentMessage && chat != null) {
            val parentMessage = chatRepository.fetchMessage(chat, parentMessageId)
            if (parentMessage is Success<ChatMessage>) {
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
        // Only the first combined value is checked: a stored message without thread info starts a
        // thread sync.
        if (shouldRefresh.first()) {
            commandCenter.syncThread(id, parentMessageId)
        }

        // A null channel gives a null subtitle and a null label resource.
        val (subHeading, subHeadingRes) = getSubtitleComponents(chat, chatId)

        uiState.update {
            it.copy(
                subHeading = subHeading,
                subHeadingRes = subHeadingRes,
                statuses = setOf(ChatUserState.Status.Subtitle)
            )
        }
    }

    /**
     * Copies the stored text of the message. An unknown id emits nothing.
     */
    private fun getClipContent(messageId: String) = viewModelScope.launch {
        val clipMessage = messageRepository.getMessage(messageId).first() ?: return@launch

        effects.emit(MessagingEffect.CopyText(clipMessage.text))
    }

    /**
     * Returns an empty list when there are no files, the uploaded attachments when every upload
     * succeeds, and null after any failure. sendMessage treats null as the signal to stop.
     */
    private suspend fun getFileAttachments(): List<ChatAttachment>? {
        val stateAttachments = uiState.value
            .attachments
            .filter { it.type is AttachmentType.File }
            .toSet()
        if (stateAttachments.isEmpty()) return emptyList()

        // The callback runs with progress states and redraws the composer with progress items
        // while the upload runs.
        val deferredPreloadAttachments = uploadRepository
            .upload(stateAttachments) {
                val preloadAttachments =
                    attachmentMapper.toUploadItems(stateAttachments, it)

                uiState.update { state ->
                    state.copy(
                        composer = state.composer.copy(
                            content = ComposerContent.Attachments(preloadAttachments),
                            isSending = true,
                            isAttachmentsError = false
                        ),
                        statuses = setOf(ChatUserState.Status.ComposerChanged)
                    )
                }
            }

        // Suspends until every upload has finished, successfully or not.
        val uploadResult = deferredPreloadAttachments.await()
        val finalAttachments =
            attachmentMapper.toUploadItems(stateAttachments, uploadResult)

        // The final items are shown before success is checked, so failed items stay visible with
        // their state.
        uiState.update { state ->
            state.copy(
                composer = state.composer.copy(
                    content = ComposerContent.Attachments(finalAttachments)
                ),
                statuses = setOf(ChatUserState.Status.ComposerChanged)
            )
        }

        // The first failure in the iteration order of the result values supplies the message shown
        // to the user.
        val uploadError = uploadResult.values.firstNotNullOfOrNull { uploadState ->
            uploadState as? UploadState.Failure
        }

        if (uploadError == null)
            return attachmentMapper.toUploadedAttachments(
                stateAttachments,
                uploadResult
            )

        // isAttachmentsError marks the composer. The pending attachments stay, so a new send
        // uploads them again.
        uiState.update { state ->
            state.copy(
                composer = state.composer.copy(
                    isSending = false,
                    isAttachmentsError = true
                ),
                statuses = setOf(ChatUserState.Status.ComposerChanged)
            )
        }

        effects.emit(MessagingEffect.ShowUploadError(uploadError.message))

        return null
    }

    /**
     * Keeps only the media attachments and maps them as they are, without an upload.
     */
    private fun getMediaAttachments(): List<ChatAttachment> = uiState.value.attachments
        .filter { it.type is AttachmentType.Media }
        .toSet()
        .let(attachmentMapper::toMediaAttachments)

    /**
     * Previews load one after another. A URL whose preview comes back null is dropped, so three
     * URLs with one failing preview give two attachments.
     */
    private suspend fun getPreviewsAsAttachment(content: String): List<ChatAttachment> {
        val foundUrls = linkPreviewManager.findUrls(content)

        return foundUrls
            .map { linkPreviewManager.loadPreview(it) }
            .mapNotNull { it }
    }

	/**
	 * Returns the subtitle text and a label resource. Only a direct messaging channel derives the
	 * text from its members.
	 */
	private suspend fun getSubtitleComponents(
		channel: ChatChannel?,
		channelId: String,
	): Pair<String?, Int?> {
		if (channel == null) {
			return null to null
		}

		return when (channel.identifier.channelType) {
			// Other members are sorted and joined with ", ". For example, Ana, Marko and the
			// current user give "Ana, Marko" with Members, and a single other member gives Member.
			// If the current user is not Loaded, no member is filtered out.
			ChannelType.Messaging ->
				(chatRepository.getCurrentUser() as? Loaded<ChatUser>)?.value.let { currentUser ->
					messageRepository.getChannelMembers(channelId)
						.filter { it.id != currentUser?.id }
						.let { members ->
							val memberName =
								members
									.sortedBy { it.fullName }
									.joinToString { it.fullName }

							// The label depends on how many other members the channel has
							val memberCount = if (members.size > 1) Labels.Members else Labels.Member

							memberName to memberCount.resId
						}
				}

			// A survey uses its channel name with the Survey label. Every other type gets the
			// Channel label.
			ChannelType.Survey -> channel.name to Labels.Survey.resId

			else -> channel.name to Labels.Channel.resId
		}
	}

	/**
	 * initComposeState is launched and not awaited, so the loads below start alongside it.
	 */
	private fun handleViewModelState() {
		initComposeState()

		// A state that is none of the three listed starts no load.
		when (lifecycleCallbacks.state) {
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

		// Typing can be subscribed here and again in loadIntegration.
		if (lifecycleCallbacks.shouldSubscribeTyping) {
			subscribeTyping()
		}
	}

	/**
	 * Decides whether the user may send and which title resource to show, from the stored channel
	 * and, on a thread screen, the thread info.
	 */
	private fun initComposeState(): Job =
		viewModelScope.launch {
			val channel =
				channelId?.let {
					messageRepository.getChannel(it)
				}

			// Assigns the cache even when no channel is found, which sets it to null.
			channelIdentifier = channel?.identifier

			val message =
				messageId?.let {
					messageRepository.getThreadInfo(it).first()
				}

			val state = lifecycleCallbacks.state

			val isConversation = state == LifecycleCallbacks.State.Conversation

			val isThreadView =
				listOf(LifecycleCallbacks.State.ThreadView, LifecycleCallbacks.State.Integration).contains(state)

			val composerState =
				channel?.let {
					val isSurvey = it.identifier.channelType == ChannelType.Survey

					val isPostable = it.settings.isPostable()

					val isAdmin = (chatRepository.getCurrentUser() as? Loaded<ChatUser>)?.value?.isAdmin.isTrue()
					val isSubscribed = message?.isSubscribed.isTrue()

					// For example, a conversation in a postable non-survey channel allows sending
					// for a non-admin and blocks it for an admin. A thread needs a subscription.
					// Without a stored channel, sending is allowed only when messageId is set.
					val canSend =
						(isConversation && isSurvey) ||
							(isConversation && !isSurvey && isPostable && !isAdmin) ||
							(isThreadView && isSubscribed)

					uiState.value.composer.copy(canSend = canSend)
				} ?: uiState.value.composer.copy(canSend = messageId != null)

			// A survey in ThreadView gets the survey responses title. Otherwise any messageId
			// gives the external thread title, and everything else the thread view title.
			val topBarTitleResId =
				when {
					channel?.identifier?.channelType == ChannelType.Survey && state == LifecycleCallbacks.State.ThreadView -> Strings.TopBarSurveyResponses
					messageId != null -> Strings.TopBarExternalThread
					else -> Strings.TopBarThreadView
				}

			// Marks the screen as loading and empty until messages arrive.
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

	/**
	 * Follows the stored channel and recomputes the title and its resource on every distinct
	 * emission. update may run its block more than once if the state changes meanwhile, so the
	 * subtitle lookup can repeat.
	 */
	private fun loadConversation(): Job =
		viewModelScope.launch {
			val channelId =
				channelId ?: awaitChannelIdentifier()?.id
					?: return@launch

			messageRepository.observeChannel(channelId)
				.distinctUntilChanged()
				.collect { channel ->
					uiState.update {
						val (title, titleResId) =
							getSubtitleComponents(channel, channel.identifier.id)

						it.copy(title = title, titleRes = titleResId)
					}
				}
		}

	/**
	 * Loads the channels of the celebration, picks one and opens it. Without a celebration id it
	 * does nothing.
	 */
	private fun loadIntegration(): Job =
		viewModelScope.launch {
			val channelId =
				celebrationIdentifier?.id ?: return@launch

			val thread =
				backendRepository.fetchCelebration(channelId)

			when (thread) {
				is Loaded<List<ChannelReference>> -> {
					// sortedBy on a boolean puts false first and keeps order otherwise, so the
					// reference matching channelId wins. With no match, the first reference from
					// the server is used.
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
										// The header goes in front of the loading item, so the
										// list reads header, then loading.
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
							// The selected channel becomes the cached identifier. The channel is
							// joined before loadConversation resolves it.
							val identifier =
								ChannelIdentifier(selectedThread.id, ChannelType.fromName(selectedThread.type))
							channelIdentifier = identifier
							chatRepository.joinChannel(identifier)
							loadConversation()
						}
					}

					// Runs for both outcomes of the selection, including a celebration that has no
					// channel yet.
					subscribeTyping()
				}

				is Failure<Throwable> -> {
					// A failure shows the generic error and leaves the state as it was.
					thread.value.let {
						effects.emit(MessagingEffect.ShowError(conversationKey))
					}
				}
			}
		}

	/**
	 * Waits for a Connected session, then shows the header and the parent message. The thread
	 * state value is ignored and only triggers a rebuild.
	 */
	private fun loadThread(threadId: String?): Job =
		viewModelScope.launch {
			val message =
				messageId ?: return@launch

			awaitSessionReady()

			combine(
				messageRepository.getMessage(message),
				messageRepository.observeThreadState(message),
			) { parentMessage, _ ->
				mutableListOf<ChatItem>()
					.apply {
						if (parentMessage != null) {
							add(ChatItem.Message(parentMessage, threadId))
						}

						chatStore?.let { add(0, ChatItem.Header(it)) }
					}
			}.distinctUntilChanged()
				.collect { items ->
					uiState.update {
						it.copy(items = items)
					}
				}
		}

    /**
     * Opening a conversation syncs the channel before opening it on the client.
     */
    internal fun onConvCreate(): Job = viewModelScope.launch {
        val channelIdentifier = awaitChannelIdentifier() ?: return@launch
        messageRepository.syncChannel(channelIdentifier.id)
        chatRepository.openChannel(channelIdentifier)
    }

    /**
     * Syncs again before closing the channel.
     */
    internal fun onConvDestroy(): Job = viewModelScope.launch {
        val channelIdentifier = awaitChannelIdentifier() ?: return@launch
        messageRepository.syncChannel(channelIdentifier.id)
        chatRepository.closeChannel(channelIdentifier)
    }

    /**
     * Stopping only syncs and keeps the channel open.
     */
    internal fun onConvStop(): Job = viewModelScope.launch {
        val channelId = awaitChannelIdentifier()?.id ?: return@launch
        messageRepository.syncChannel(channelId)
    }

    /**
     * The celebration variants also load the channel before each sync.
     */
    internal fun onIntCreate(): Job = viewModelScope.launch {
        val channelIdentifier = awaitChannelIdentifier() ?: return@launch
        messageRepository.loadChannel(channelIdentifier.id)
        messageRepository.syncChannel(channelIdentifier.id)
        chatRepository.openChannel(channelIdentifier)
    }

    internal fun onIntDestroy(): Job = viewModelScope.launch {
        val channelIdentifier = awaitChannelIdentifier() ?: return@launch
        messageRepository.loadChannel(channelIdentifier.id)
        messageRepository.syncChannel(channelIdentifier.id)
        chatRepository.closeChannel(channelIdentifier)
    }

    internal fun onIntStop(): Job = viewModelScope.launch {
        val channelId = awaitChannelIdentifier()?.id ?: return@launch
        messageRepository.loadChannel(channelId)
        messageRepository.syncChannel(channelId)
    }

    /**
     * Writes the composer only when emptiness changes. Typing "a" into an empty composer sets
     * isEmpty to false, and further letters write nothing.
     */
    private fun onMessageContentChanged(
        text: String,
    ) {
        with(uiState) {
            val emptyInput = text.isBlank()
            if (value.composer.isEmpty != emptyInput) {
                val content = when (val content = value.composer.content) {
                    is ComposerContent.Text -> content.copy(
                        text = when {
                            // Going blank clears the stored Text content, and other content kinds
                            // stay as they are.
                            emptyInput -> ""
                            else -> content.text
                        },
                    )

                    else -> content
                }

                update {
                    it.copy(
                        composer = it.composer.copy(
                            content = content,
                            isEmpty = emptyInput,
                        ),
                        statuses = listOf(
                            ChatUserState.Status.Idle,
                        ),
                    )
                }
            }
        }

        if (text.isBlank()) {
            return
        }

        // Each non-blank change cancels the pending job and starts again. startTyping fires 600 ms
        // after the last change and markRead 5000 ms after that, 5.6 s in all. A blank change
        // returns above, so it leaves a pending job running.
        contentJob?.cancel()
        contentJob = viewModelScope.launch {
            val channelIdentifier = awaitChannelIdentifier() ?: return@launch
            delay(600)
            chatRepository.startTyping(channelIdentifier)
            delay(5000)
            chatRepository.markRead(channelIdentifier)
        }
    }
    /**
     * Holds the connection collector started in onStart and cancelled in onStop.
     */
    private var _connectionJob: Job? = null
    /**
     * Holds the running mention search, so each new query cancels the previous one.
     */
    private var mentionSearchJob: Job? = null

    /**
     * The state built at construction, unchanged by later updates.
     */
    val initialState: ChatUserState = state

    /**
     * Runs on Dispatchers.Default. A message that is not stored sets replyTo to null but still
     * asks the view to focus the input.
     */
    private fun onReplyToMessage(messageId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val replyMessage = replyPropsFromMessageId(messageId)
            uiState.update {
                it.copy(
                    replyTo = replyMessage,
                    statuses = listOf(ChatUserState.Status.FocusInput)
                )
            }
        }
    }

    /**
     * Replaces the items and the composer in one update, then marks the last message as read on
     * the server. With no messages it skips the read.
     */
    suspend fun updateConversation(
        parentMessageId: String,
        conversationCells: List<ChatItem>,
        composerState: ComposerState
    ) {
        // Has to run before the update, because it compares against the items still shown.
        areThereNewMessages(conversationCells)
        uiState.update {
            it.copy(
                items = conversationCells,
                composer = composerState,
                statuses = listOf(ChatUserState.Status.ScrollToBottom, ChatUserState.Status.HideLoading)
            )
        }
        val lastMessage = conversationCells.filterIsInstance<ChatItem.Message>().lastOrNull() ?: return
        backendRepository.markRead(parentMessageId, lastMessage.id)
    }

    override fun consumeEffect() {
        viewModelScope.launch {
            effects.emit(MessagingEffect.ConsumeEffect)
        }
    }

    override fun onBackArrowClicked() {
        viewModelScope.launch {
            effects.emit(MessagingEffect.BackArrowClicked)
        }
    }

    /**
     * Emits the effect only when the channel resolves. Otherwise the click does nothing.
     */
    override fun onChannelInfoClicked() {
        viewModelScope.launch {
            val channelIdentifier = awaitChannelIdentifier()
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
        // SendMessage is routed to updateMessage while the composer is in Editing mode, and
        // otherwise to sendMessage.
        when (viewEvent) {
            MessagingViewEvent.LoadMessages -> loadMessages()
            MessagingViewEvent.RefreshMessages -> refreshMessages()
            is MessagingViewEvent.EditMessage -> startUpdateMessage(viewEvent.messageId)
            is MessagingViewEvent.SendMessage ->
                if (uiState.value.composer.mode is ComposerMode.Editing) updateMessage(viewEvent.text) else sendMessage(viewEvent.text)
            is MessagingViewEvent.DraftChanged -> onMessageContentChanged(viewEvent.text)
            is MessagingViewEvent.DeleteMessage -> deleteMessage(viewEvent.messageId)
            is MessagingViewEvent.CopyMessage -> getClipContent(viewEvent.messageId)
            MessagingViewEvent.ClearComposerContext -> clearComposerContext()
            is MessagingViewEvent.LinkClicked -> viewModelScope.launch {
                effects.emit(MessagingEffect.LinkClicked(viewEvent.link))
            }
            is MessagingViewEvent.ReplyToMessage -> onReplyToMessage(viewEvent.messageId)
            is MessagingViewEvent.MessageSeen -> onMessageSeen(viewEvent.messageId)
            is MessagingViewEvent.MentionQueryChanged -> {
                // Only the search for the latest query keeps running.
                mentionSearchJob?.cancel()
                mentionSearchJob = autocompleteMention(viewEvent.query)
            }
            is MessagingViewEvent.AttachmentClicked -> viewModelScope.launch {
                // The effect carries the thread id, falling back to the channel id.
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
            is MessagingViewEvent.AttachmentsSelected -> pendingAttachmentsAdded(viewEvent.attachments)
            is MessagingViewEvent.SuggestionSelected -> onSuggestionSelected(viewEvent.suggestion)
            is MessagingViewEvent.RetryMessage -> resendMessage(viewEvent.messageId)
            is MessagingViewEvent.AddReaction -> addReaction(viewEvent.messageId, viewEvent.emoji)
            is MessagingViewEvent.RemoveReaction -> deleteReaction(viewEvent.messageId, viewEvent.emoji)
        }
    }

    /**
     * Each start runs the start callback and begins a new connection collector, which onStop
     * cancels.
     */
    override fun onStart(owner: LifecycleOwner) {
        lifecycleCallbacks.onStartCallback?.invoke()

        _connectionJob = viewModelScope.launch {
            channelStore.connectionState.collect(ConnectionStateCollector(this@MessagingViewModelImpl))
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

    /**
     * Pending files are deleted before the destroy callback runs.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        for (attachment in uiState.value.attachments) {
            deleteLocalFiles(attachment)
        }
        lifecycleCallbacks.onDestroyCallback?.invoke()
    }

    /** The channel's conversation, oldest first, as it is stored and changes. */
    override fun loadMessages() {
        // Only one collector of messages runs at a time.
        collectJob?.cancel()
        collectJob = viewModelScope.launch {
            val id = channelId ?: awaitChannelIdentifier()?.id ?: return@launch
            messageRepository.observeMessages(id).collect { messages ->
                val items = messages.map { ChatItem.Message(it) }
                // Checked before the update, so the comparison uses the items currently shown.
                areThereNewMessages(items)
                uiState.update {
                    it.copy(
                        items = items,
                        statuses = listOf(if (items.isEmpty()) ChatUserState.Status.Empty else ChatUserState.Status.Loaded),
                    )
                }
            }
        }
    }

    private fun refreshMessages(): Job = viewModelScope.launch {
        val id = awaitChannelIdentifier()?.id ?: return@launch
        messageRepository.syncChannel(id)
    }

    /** Drops the reply and the edit that the composer holds. */
    private fun clearComposerContext() {
        uiState.update { it.copy(replyTo = null, statuses = listOf(ChatUserState.Status.ReplyChanged)) }
        // Also resets the composer to the empty text state and clears the flags that editing
        // leaves on items.
        resetItemStates()
    }

    private fun onMessageSeen(messageId: String): Job = viewModelScope.launch {
        uiState.update { it.copy(lastReadId = messageId) }
        awaitChannelIdentifier()?.let { chatRepository.markRead(it) }
    }

    /**
     * Only hides the suggestion list. The chosen suggestion itself is not written into the state.
     */
    private fun onSuggestionSelected(suggestion: AlmetixMentionable) {
        uiState.update { it.copy(mentionSuggestions = emptyList(), statuses = listOf(ChatUserState.Status.MentionsUpdated)) }
    }

    /** Connects the messaging client again after a failure. */
    override fun retry() {
        commandCenter.retryInit()
    }

    /** Sends again the messages that wait for the server. */
    override fun sendPending() {
        // Each message still marked isProcessing gets its own resend job.
        uiState.value.items.filterIsInstance<ChatItem.Message>()
            .filter { it.status.isProcessing }
            .forEach { resendMessage(it.id) }
    }

    /** Deletes the local files of the attachments still waiting in the composer. */
    override fun release() {
        uiState.value.attachments.forEach(::deleteLocalFiles)
    }

    /**
     * Suspends until the first Connected value of the connection state.
     */
    private suspend fun awaitSessionReady() {
        channelStore.connectionState.first { it == ConnectionState.Connected }
    }

    /**
     * Placed after every property, so the state flow, the caches and the lifecycle callbacks exist
     * before the loads start.
     */
    init {
        handleViewModelState()
    }
}
