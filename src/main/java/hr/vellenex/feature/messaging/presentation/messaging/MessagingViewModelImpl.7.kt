package hr.vellenex.feature.messaging.presentation.messaging

import androidx.lifecycle.viewModelScope
import au.UserSettings
import av.CacheStore
import fv.ChatStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ov.ComposerContent
import ov.ComposerState
import qv.AttachmentStore
import xt.ChannelStore
import xt.ChatRepository

internal class MessagingViewModelImpl(
    private val chatStore: ChatStore,
    private val channelStore: ChannelStore,
    private val chatRepository: ChatRepository,
    private val attachmentStore: AttachmentStore,
    private val cacheStore: CacheStore,
    private val userSettings: UserSettings,
    private val conversationKey: String,
    private val params: MessagingParams,
) : MessagingViewModel() {

    companion object {
        /**
         * A new composer starts with empty text and is marked empty.
         */
        val defaultMessageState: ComposerState = ComposerState(
            content = ComposerContent.Text(),
            isEmpty = true,
        )
    }

    private var contentJob: Job? = null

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
}
