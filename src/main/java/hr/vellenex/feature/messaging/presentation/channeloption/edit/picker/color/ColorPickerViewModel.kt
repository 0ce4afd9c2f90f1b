/*
 * Holds an emoji and a fixed palette of background colours as state, and turns each colour click
 * into a one-shot ColorSelected effect. The screen reads viewState and collects effects; process
 * is the only input, and nothing here changes the state after construction.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.color

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.messaging.Emoji
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** The emoji chosen for a channel's avatar, shown on each background colour that it may take. */
data class ColorPickerState(val emoji: Emoji?, val colors: List<Color>)

sealed interface ColorPickerEvent {
    data class ColorClicked(val color: Color) : ColorPickerEvent
}

sealed interface ColorPickerEffect {
    data class ColorSelected(val color: Color) : ColorPickerEffect
}

/** Chooses the background colour of [selectedEmoji]. */
class ColorPickerViewModel(selectedEmoji: Emoji?) : ViewModel() {
    /**
     * Typed as a read-only StateFlow and never written again, so the emoji and palette stay as
     * given at construction.
     */
    val viewState: StateFlow<ColorPickerState> = MutableStateFlow(ColorPickerState(selectedEmoji, COLORS))

    /**
     * Buffered, so a click is queued until the screen collects; receiveAsFlow hands each effect to
     * one collector only.
     */
    private val effectChannel = Channel<ColorPickerEffect>(Channel.BUFFERED)
    val effects: Flow<ColorPickerEffect> = effectChannel.receiveAsFlow()

    fun process(event: ColorPickerEvent) {
        when (event) {
            is ColorPickerEvent.ColorClicked -> viewModelScope.launch { effectChannel.send(ColorPickerEffect.ColorSelected(event.color)) }
        }
    }

    private companion object {
        val COLORS = listOf(
            Color(0xFFFFD6A5), Color(0xFFFDFFB6), Color(0xFFCAFFBF), Color(0xFF9BF6FF),
            Color(0xFFA0C4FF), Color(0xFFBDB2FF), Color(0xFFFFC6FF), Color(0xFFFFADAD),
        )
    }
}
