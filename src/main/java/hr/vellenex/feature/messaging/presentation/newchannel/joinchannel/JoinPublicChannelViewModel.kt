/*
 * Loads joinable channels from ChatRepository into a state flow and combines it with a name filter
 * to give the visible list. Joining a channel reports Loading, then success or error, as one-shot
 * events. loadJoinableChannels must be called before any channel shows; until then the list is
 * empty.
 */
package hr.vellenex.feature.messaging.presentation.newchannel.joinchannel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Err
import app.result.Ok
import bu.ChatChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import xt.ChatRepository

/** The public channels that the user may join, filtered by name, and joining one. */
internal class JoinPublicChannelViewModel(private val chatRepository: ChatRepository) : ViewModel() {
    private val channels = MutableStateFlow(emptyList<ChatChannel>())
    private val filter = MutableStateFlow("")

    /**
     * Recomputed whenever either flow changes, as a case-insensitive substring match, e.g. filter
     * "dev" keeps "DevOps"; a channel with no name matches only the empty filter.
     */
    val uiState: Flow<JoinChannelUiState> = combine(channels, filter) { list, filter ->
        JoinChannelUiState.Content(list.filter { it.name.orEmpty().contains(filter, ignoreCase = true) }, filter)
    }

    /**
     * One slot of extra buffer lets emit return without waiting when collectors are slow; with no
     * subscriber, events are dropped.
     */
    val events = MutableSharedFlow<JoinChannelEvent>(extraBufferCapacity = 1)

    fun loadJoinableChannels() {
        viewModelScope.launch {
            when (val result = chatRepository.getJoinableChannels()) {
                is Ok -> channels.value = result.value
                is Err -> events.emit(JoinChannelEvent.JoinError(result.error.message.orEmpty()))
            }
        }
    }

    fun onFilterChanged(filter: String) {
        this.filter.value = filter
    }

    fun join(channel: ChatChannel) {
        viewModelScope.launch {
            events.emit(JoinChannelEvent.Loading)
            when (val result = chatRepository.joinChannel(channel.identifier)) {
                is Ok -> events.emit(JoinChannelEvent.JoinSuccess(channel))
                is Err -> events.emit(JoinChannelEvent.JoinError(result.error.message.orEmpty()))
            }
        }
    }
}

internal sealed interface JoinChannelUiState {
    data class Content(val channels: List<ChatChannel>, val filter: String) : JoinChannelUiState
}

internal sealed interface JoinChannelEvent {
    data object Idle : JoinChannelEvent
    data object Loading : JoinChannelEvent
    data class JoinSuccess(val channel: ChatChannel) : JoinChannelEvent
    data class JoinError(val message: String) : JoinChannelEvent
}
