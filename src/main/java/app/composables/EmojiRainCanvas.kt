/*
 * Draws the emoji stickers held by a physics world on a full-size Canvas, steps that world on a
 * fixed delay, and lets the user drag one sticker and fling it. A coroutine calls physics.refresh
 * about every 20 ms and writes lastFrameTime, which the draw block reads, so each step invalidates
 * the drawing. The draw block stores the canvas size, which gates the stepping loop and bounds
 * dragged positions. Stickers not yet sent are drawn at top center with jitter, while sent ones
 * use their physics position and a cached text layout sized to their diameter.
 */
package app.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.TextUnit
import app.compose.util.asState
import app.physics2.PhysicsWorld
import praise.state.EmojiSticker
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.delay

private const val PHYSICS_FRAME_DELAY_MS = 20L
private const val ITEMS_OFFSET_Y_VALUE = 100f
private const val RANDOM_POS_RANGE = 10

/**
 * Shared by every canvas in the process and keyed by the sticker itself, so lookups rely on
 * EmojiSticker equality; only sent stickers are stored.
 */
private val textLayoutCache = mutableMapOf<EmojiSticker, TextLayoutResult>()

@Composable
fun EmojiRainCanvas(
    physics: PhysicsWorld<EmojiSticker>,
    onItemDragged: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var lastFrameTime by remember { mutableLongStateOf(System.currentTimeMillis()) }
    val velocityTracker by remember { VelocityTracker().asState() }
    val textMeasurer = rememberTextMeasurer()
    var canvasSize by remember { mutableStateOf(Size.Unspecified) }

    // The loop starts only after the first draw has recorded a size; keyed on Unit, it starts once
    // and runs until this composable leaves composition.
    if (canvasSize != Size.Unspecified) {
        LaunchedEffect(Unit) {
            while (true) {
                delay(PHYSICS_FRAME_DELAY_MS)
                physics.refresh()
                lastFrameTime = System.currentTimeMillis()
            }
        }
    }

    Canvas(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                var selectedItem: EmojiSticker? = null
                detectDragGestures(
                    onDragStart = { touchPosition ->
                        val tapRect = Rect(touchPosition, 6f)
                        selectedItem =
                            physics.elements.firstOrNull { item ->
                                val itemRect = Rect(Offset(item.posX + item.radius, item.posY + item.radius), item.radius)
                                itemRect.overlaps(tapRect)
                            }
                        if (selectedItem != null) {
                            // Clears samples from earlier drags so the fling velocity reflects
                            // only this gesture.
                            velocityTracker.resetTracking()
                            onItemDragged()
                        }
                    },
                    onDragEnd = {
                        val velocity = velocityTracker.calculateVelocity()
                        selectedItem?.let { item ->
                            item.notifyVelocity(velocity.x, velocity.y)
                        }
                        selectedItem = null
                    },
                    onDrag = { change, dragAmount ->
                        velocityTracker.addPointerInputChange(change)
                        change.consume()
                        selectedItem?.let { item ->
                            item.resetMotion()
                            // Keeps the whole sticker inside the canvas: with width 1080 and
                            // diameter 80, posX stays in 0..1000.
                            item.posX = (item.posX + dragAmount.x).coerceIn(0f, canvasSize.width - item.diameter)
                            item.posY = (item.posY + dragAmount.y).coerceIn(0f, canvasSize.height - item.diameter)
                        }
                    },
                )
            },
    ) {
        // lastFrameTime starts at the current time, so this early return only applies if it is 0.
        if (lastFrameTime == 0L) return@Canvas
        canvasSize = size
        for (item in physics.elements) {
            drawEmoji(textMeasurer, item)
        }
    }
}

private fun DrawScope.drawEmoji(
    textMeasurer: TextMeasurer,
    element: EmojiSticker,
) {
    // An unsent sticker is re-placed on every frame, overwriting its model position.
    val (posX, posY) =
        if (!element.isSent) {
            placeItem(size.width.toInt(), element)
        } else {
            Pair(element.posX, element.posY)
        }

    val requestedSize = (element.radius * 2).roundToInt()
    val emoji = element.emoji.let { AnnotatedString(it) }
    val currLayout =
        textLayoutCache[element] ?: let {
            val storeLayout =
                textMeasurer.measure(
                    emoji,
                    style = TextStyle(fontSize = findFittingFontSize(textMeasurer, emoji, requestedSize)),
                )
            if (element.isSent) {
                textLayoutCache[element] = storeLayout
            }
            storeLayout
        }

    // The pivot is the center of the laid-out text, so each emoji spins around its own middle.
    val pivot =
        Offset(
            currLayout.size.width / 2f + posX,
            currLayout.size.height / 2f + posY,
        )
    val rotationAngle = element.rotation
    rotate(rotationAngle, pivot) {
        val topLeft = Offset(posX, posY)
        drawText(currLayout, topLeft = topLeft)
    }
}

private fun placeItem(
    screenWidth: Int,
    element: EmojiSticker,
): Pair<Float, Float> {
    // With width 1080 and radius 40 the model gets posX 500 and posY 100; only the returned draw
    // position carries the jitter of -10 to 9 px, since nextInt excludes its upper bound.
    element.posX = screenWidth / 2f - element.radius
    element.posY = ITEMS_OFFSET_Y_VALUE

    return Pair(
        element.posX + Random.nextInt(-RANDOM_POS_RANGE, RANDOM_POS_RANGE),
        element.posY + Random.nextInt(-RANDOM_POS_RANGE, RANDOM_POS_RANGE),
    )
}

// Grows the font size in steps of 2 until the measured width stops getting closer to requestedSize.
private fun DrawScope.findFittingFontSize(
    textMeasurer: TextMeasurer,
    emoji: AnnotatedString,
    requestedSize: Int,
    minSize: TextUnit = 10f.toSp(),
    maxSize: TextUnit = 300f.toSp(),
): TextUnit {
    var fontSizeValue = minSize.value
    var fontSize = fontSizeValue.toSp()
    var minBestValue: Int? = null
    var bestFontSize: TextUnit? = null
    while (fontSize < maxSize) {
        val measuredText =
            textMeasurer.measure(
                emoji,
                style = TextStyle(fontSize = fontSize),
            )
        val textWidth = measuredText.size.width
        val checkVal = abs(textWidth - requestedSize)
        // A tie counts as no improvement, so an equal distance also ends the search.
        if (minBestValue == null || checkVal < minBestValue) {
            minBestValue = checkVal
            bestFontSize = fontSize
        } else if (bestFontSize != null) {
            // Returns the size from the step before, e.g. for 80 px the search stops at the first
            // size whose width is no closer to 80 than the previous one.
            return bestFontSize
        }
        fontSizeValue += 2
        fontSize = fontSizeValue.toSp()
    }
    // Reached when every step up to 300sp kept getting closer, so the largest size is used.
    return maxSize
}
