/*
 * Lists the emojis from EmojiManager as fixed state and turns clicks into one-shot effects. An
 * emoji click is remembered and reported as EmojiSelected, and a later colour choice is reported
 * together with that emoji, so an emoji must be clicked before a colour counts.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.emoji

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import emoji.EmojiManager
import hr.vellenex.core.remotemodels.messaging.Emoji
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

data class EmojiPickerState(val emojis: List<Emoji>)

sealed interface EmojiPickerViewEvent {
    data class EmojiClicked(val emoji: Emoji) : EmojiPickerViewEvent

    /** The background colour chosen for the emoji clicked last. */
    data class ColorSelected(val color: Int) : EmojiPickerViewEvent
}

sealed interface EmojiPickerEffect {
    data class EmojiSelected(val emoji: Emoji) : EmojiPickerEffect

    data class EmojiColorSelected(val emoji: Emoji, val color: Int) : EmojiPickerEffect
}

/** Chooses a channel avatar's emoji, then its background colour. */
class EmojiPickerViewModel(emojiManager: EmojiManager) : ViewModel() {
    val state: StateFlow<EmojiPickerState> = MutableStateFlow(EmojiPickerState(emojiManager.emojis))

    private val effectChannel = Channel<EmojiPickerEffect>(Channel.BUFFERED)
    val effects: Flow<EmojiPickerEffect> = effectChannel.receiveAsFlow()

    /**
     * Set only by EmojiClicked; a later click replaces it, so a colour always pairs with the emoji
     * clicked last.
     */
    private var selectedEmoji: Emoji? = null

    fun process(event: EmojiPickerViewEvent) {
        val effect = when (event) {
            is EmojiPickerViewEvent.EmojiClicked -> EmojiPickerEffect.EmojiSelected(event.emoji).also { selectedEmoji = event.emoji }
            is EmojiPickerViewEvent.ColorSelected -> selectedEmoji?.let { EmojiPickerEffect.EmojiColorSelected(it, event.color) }
        }
        // A ColorSelected before any emoji click yields null and nothing is sent; e.g.
        // ColorSelected(5) with no emoji chosen is dropped.
        effect?.let { viewModelScope.launch { effectChannel.send(it) } }
    }
}
