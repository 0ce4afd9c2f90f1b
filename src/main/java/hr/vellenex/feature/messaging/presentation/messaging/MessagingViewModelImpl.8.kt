package hr.vellenex.feature.messaging.presentation.messaging

import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import chat.ChannelMessageStore
import chat.MessageRepository
import composer.ComposerState
import conversation.ConversationCell
import hr.vellenex.feature.messaging.data.repository.UploadRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MessagingViewModelImpl(
    private val resources: Resources,
    private val messageRepository: ChannelMessageStore,
    private val backendRepository: MessageRepository,
    override val uploadRepository: UploadRepository,
    private val lifecycleCallbacks: LifecycleCallbacks
) : MessagingViewModel() {
    private var _connectionJob: Job? = null
    private var mentionSearchJob: Job? = null

    val initialState: MessagingUiState
    override val uiState: MutableStateFlow<MessagingUiState>
    override val effects: MutableSharedFlow<MessagingEffect>
    override val state: Flow<MessagingUiState>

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

    companion object {
        fun getInitialState(): ComposerState {
            return defaultComposerState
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
