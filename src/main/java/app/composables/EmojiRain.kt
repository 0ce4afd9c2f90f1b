/*
 * Shows a physics-driven rain of emoji stickers that fills its container. The Box reports its
 * measured size into state. Once that size is non-zero and a sticker list exists, one effect gives
 * the physics world its bounds, and another feeds the stickers into the world. The canvas draws
 * the world and gives haptic feedback when an item is dragged.
 */
package app.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntSize
import app.physics2.PhysicsWorld
import kotlinx.coroutines.delay
import praise.state.EmojiSticker
import praise.state.StickerList
import kotlin.random.Random

/**
 * By default the placer picks a random x between 0 and the container width; the y position is left
 * as it is.
 */
@Composable
fun emojiRain(
    physics: PhysicsWorld<EmojiSticker>,
    stickers: StickerList?,
    modifier: Modifier = Modifier,

    placer: (IntSize, EmojiSticker) -> Unit = { containerSize, item ->
        item.posX = Random.nextInt(0, containerSize.width).toFloat()
    },

    batchSize: Int = 1
) {
    // Starts at zero and is updated by onSizeChanged; each new size restarts the bounds effect
    // below.
    var size by remember { mutableStateOf(IntSize.Zero) }

    val haptic = LocalHapticFeedback.current

    // The effects wait for the first measurement, since both bounds and placement need the real
    // size.
    if (size != IntSize.Zero && stickers != null) {
        // Keyed on size, so a resize sets the bounds again; the callback gives haptic feedback on
        // the world's events.
        LaunchedEffect(size) {
            physics.setBounds(size.width, size.height) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            }
        }

        // Keyed on the list instance, so a new StickerList feeds its stickers again.
        LaunchedEffect(stickers) {
            stickers.elements.forEachIndexed { index, item ->
                physics.addElement(item)

                // Sent stickers get a position from the placer; the others are reset through their
                // own method.
                if (item.sent) {
                    placer(size, item)
                } else {
                    item.reset()
                }

                // Add the stickers in batches with a short pause between them
                if (index > 0 && index % batchSize == 0) {
                    delay(50)
                }
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { size = it },
        contentAlignment = Alignment.TopStart
    ) {
        EmojiRainCanvas(physics, onItemDragged = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        })
    }
}
