/*
 * Draws a horizontal slider with evenly spaced tick marks, a draggable round thumb, optional
 * labels and a hint, and reports new values through onValueChange. PulseSlider measures the width,
 * maps between the value range and pixel offsets inside the track, and keeps a raw thumb offset
 * plus a pending press offset in shared state. Taps and drags feed that raw offset through one
 * SliderDraggableState, which converts it back to a value. When a gesture ends, the thumb animates
 * to the nearest tick through the same state, then the finish callback runs. SliderImpl, Track and
 * SliderThumb only draw from the fractions they are given.
 */
package ui.gesture

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.GestureCancellationException
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import app.ui.common.rememberRippleIndication
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.common.isFalse
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Serves as the thumb radius, so the thumb is twice this wide, and as the inset of the track from
 * each side, so the thumb centre can reach both ends.
 */
private val thumbPadding: Dp = 20.dp
private val rippleRadius: Dp = 24.dp
private val restingElevation: Dp = 1.dp
private val pressedElevation: Dp = 6.dp
private val tickPadding: Dp = 4.dp
private val maxSliderHeight: Dp = 48.dp
private val maxSliderWidth: Dp = 144.dp
/**
 * Keeps the track at least maxSliderWidth wide and at most maxSliderHeight tall, whatever the
 * caller's modifier allows.
 */
private val sliderModifier: Modifier = Modifier.widthIn(min = maxSliderWidth).heightIn(max = maxSliderHeight)
/**
 * Drives only the snap-to-tick animation after a gesture ends.
 */
private val animationSpec = TweenSpec<Float>(
    durationMillis = 100
)

/**
 * Returns the positions of the tick marks as fractions of the track, from 0 to 1 inclusive.
 */
private fun createTickFractions(
    steps: Int
) = if (steps == 0) {
    emptyList()
} else {
    // Gives steps + 2 evenly spaced ticks, both ends included; for steps = 3 the list is 0, 0.25,
    // 0.5, 0.75, 1. With steps = 0 the list is empty, so no ticks are drawn and no snapping
    // happens.
    List(steps + 2) { it.toFloat() / (steps + 1) }
}

/**
 * Moves the thumb when value changes from outside. After each successful composition it compares
 * the offset that value maps to with the current thumb offset, and pushes the mapped one through
 * onOffsetCorrected.
 */
@Composable
private fun CorrectValueSideEffect(
    scaleToOffset: (Float) -> Float,
    valueRange: ClosedFloatingPointRange<Float>,
    trackRange: ClosedFloatingPointRange<Float>,
    offset: Float,
    value: Float,
    onOffsetCorrected: (Float) -> Unit
) {
    // Remembered on all inputs, so the effect lambda is rebuilt only when one of them changes.
    val correctedValue: () -> Unit = remember(
        scaleToOffset, valueRange, trackRange, offset, value, onOffsetCorrected
    ) {
        // The tolerance is a thousandth of the value range's width, so 0.001 for 0..1.
        val tolerance = (valueRange.endInclusive - valueRange.start) / 1000
        return@remember {
            val f = scaleToOffset(value)
            // Corrects only when the gap exceeds the tolerance and the current offset lies inside
            // the track. An offset that a drag has pushed past either end is left alone.
            if ((abs(f - offset) > tolerance) && (offset in trackRange)) {
                onOffsetCorrected(f)
            }
        }
    }
    // SideEffect runs after every successful recomposition, so the check repeats on each frame
    // that recomposes.
    SideEffect(
        effect = correctedValue
    )
}

/**
 * Public slider entry point. Not keyed to value: the thumb starts from the first value and later
 * follows it only through CorrectValueSideEffect or gestures. In disabled mode the thumb shows the
 * value as text. selectedValue picks a tick by rounded index.
 */
@Composable
fun PulseSlider(
    title: String?,
    endValue: String?,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    value: Float = 5f,
    selectedValue: Float? = null,
    isEnabled: Boolean = true,
    closedFloatingPointRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 10,
    fOnValueChangeFinished: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Negative steps are rejected before any state is created.
    if (steps < 0) {
        throw IllegalArgumentException("steps should be >= 0")
    } else {
        // The drag lambda below is remembered across recompositions, so it reads the callback
        // through this state to always call the latest onValueChange.
        val fUpdatedState = rememberUpdatedState(onValueChange)
        val list: List<Float> = remember(steps) {
            createTickFractions(steps)
        }

        // Requires at least one thumb's width and height, so the inset track can never be negative
        // in size.
        BoxWithConstraints(
            modifier = modifier.requiredSizeIn(
                minWidth = thumbPadding * 2,
                minHeight = thumbPadding * 2
            ).sliderSemantics(
                value, list, isEnabled, onValueChange,
                closedFloatingPointRange,
                steps
            ).focusable(
                isEnabled, interactionSource
            )
        ) {
            // Full available width in pixels; it is also passed to the tap modifier as the width
            // used to mirror touches in right-to-left layouts.
            val fMin = constraints.maxWidth.toFloat()
            val intTickPadding = with(LocalDensity.current) {
                thumbPadding.toPx()
            }
            // Right end of the track, one thumb radius in from the right edge and never below 0.
            // For 300 px width and a 50 px radius it is 250.
            val maxPx = max(fMin.minus(intTickPadding), 0.0F)
            // Left end of the track, one thumb radius in, but never past maxPx. With the numbers
            // above the track spans 50..250.
            val minPx = min(intTickPadding, maxPx)

            // Maps a value in the range to a track pixel, clamped; on 0..1 over 50..250, 0.5 gives
            // 150.
            fun scaleToOffset(userValue: Float) = scaleValue(
                closedFloatingPointRange.start, closedFloatingPointRange.endInclusive, userValue, minPx, maxPx
            )

            fun scaleToUserValue(offset: Float) = scaleValue(
                minPx, maxPx, offset, closedFloatingPointRange.start, closedFloatingPointRange.endInclusive
            )

            val composercoroutineScope = rememberCoroutineScope()
            // Raw thumb offset in pixels. Drags add to it without clamping, so it can run past the
            // track ends; only the reported value is clamped.
            val muterstfloat = remember {
                mutableFloatStateOf(scaleToOffset(value))
            }
            // Gap between a press point and the thumb, written by the tap modifier. The next drag
            // delta adds it once, which jumps the thumb to the finger.
            val muterstfloat2 = remember {
                mutableFloatStateOf(0f)
            }
            // Each delta, from a user drag, a tap's zero drag or the snap animation, updates the
            // raw offset, consumes any pending press gap, and reports the clamped offset as a
            // value.
            val draggageState = remember(minPx, maxPx, closedFloatingPointRange) {
                SliderDraggableState { delta ->
                    muterstfloat.floatValue = muterstfloat.floatValue + delta + muterstfloat2.floatValue
                    muterstfloat2.floatValue = 0f
                    // Only the reported value is clamped; the stored raw offset keeps any
                    // overshoot.
                    val offsetInTrack = muterstfloat.floatValue.coerceIn(minPx, maxPx)
                    fUpdatedState.value.invoke(scaleToUserValue(offsetInTrack))
                }
            }

            // Stable reference to the mapping, so CorrectValueSideEffect's remember keys change
            // only when the range or track bounds change.
            val scaledObject = remember(closedFloatingPointRange, minPx, maxPx) {
                ::scaleToOffset
            }
            // Remembered once so CorrectValueSideEffect gets the same setter each composition.
            val valueSetter = remember<(Float) -> Unit> {
                { offset -> muterstfloat.floatValue = offset }
            }
            // Passes the track pixel span as the range in which correction is allowed.
            CorrectValueSideEffect(
                scaledObject,
                closedFloatingPointRange,
                minPx.rangeTo(maxPx),
                muterstfloat.floatValue,
                value, valueSetter
            )

            // Snaps the thumb to the nearest tick once a drag or tap ends.
            val gestureEndActionUpdatedState = rememberUpdatedState<(Float) -> Unit> { velocity ->
                val current = muterstfloat.floatValue
                // Nearest tick in pixels, or the current offset unchanged when there are no ticks.
                val target = snapToNearestTick(current, list, minPx, maxPx)
                // Off a tick: animate there through the draggable state, which reports each step
                // via onValueChange, and run the finish callback only after the animation.
                if (current != target) {
                    composercoroutineScope.launch {
                        animateDraggableTo(draggageState, current, target, velocity)
                        fOnValueChangeFinished?.invoke()
                    }
                } else if (!draggageState.isDragging) {
                    fOnValueChangeFinished?.invoke()
                }
            }
            val intResolvedLayoutDirection = LocalLayoutDirection.current
            // Tap handling goes first in the chain, ahead of the draggable modifier.
            val fSliderTapModifier = sliderTapModifier(
                Modifier,
                draggageState,
                interactionSource,
                fMin,
                intResolvedLayoutDirection == LayoutDirection.Rtl,
                muterstfloat,
                gestureEndActionUpdatedState,
                muterstfloat2,
                isEnabled
            )
            // Adapts the gesture end action to draggable's suspend onDragStopped form, always
            // reading the latest action from its state.
            val handler = remember<suspend CoroutineScope.(Float) -> Unit>(gestureEndActionUpdatedState) {
                { velocity -> gestureEndActionUpdatedState.value.invoke(velocity) }
            }
            // startDragImmediately is true while the state is dragging, for example during a snap
            // animation, so a new touch takes over at once.
            val drag2 = Modifier.draggable(
                state = draggageState,
                orientation = Orientation.Horizontal,
                enabled = isEnabled,
                interactionSource = interactionSource,
                startDragImmediately = draggageState.isDragging,
                onDragStopped = handler,
                reverseDirection = intResolvedLayoutDirection == LayoutDirection.Rtl
            )

            // Thumb position as a fraction of the range, with value clamped first, so out-of-range
            // values pin the thumb to an end.
            val positionFractionStart = computeFraction(
                closedFloatingPointRange.start,
                closedFloatingPointRange.endInclusive,
                value.coerceIn(
                    closedFloatingPointRange.start,
                    closedFloatingPointRange.endInclusive
                )
            )
            // A non-null value here switches SliderImpl to disabled mode, which shows the number
            // in the thumb.
            val start =
                if (isEnabled) null else value
            // selectedValue is rounded and used as an index into the tick list. With steps = 10,
            // 2.4 picks index 2, the fraction 2/11; an index outside the list gives null.
            val end =
                selectedValue?.let { list.getOrNull(it.roundToInt()) }
            // The track width passed on is the span between the inset ends, maxPx - minPx.
            SliderImpl(
                start, selectedValue,
                end,
                title,
                endValue,
                positionFractionStart,
                list,
                maxPx.minus(minPx),
                interactionSource,
                fSliderTapModifier.then(drag2)
            )
        }
    }
}

/**
 * Lays out the hint, the selected-value caption, the track with its thumb and the two end labels
 * in a column. A null disabledValue means enabled.
 */
@Composable
private fun SliderImpl(
    disabledValue: Float?,
    selectedValue: Float?,
    valueFraction: Float?,
    startLabel: String?,
    endLabel: String?,
    positionFraction: Float,
    tickFractions: List<Float>,
    trackWidthPx: Float,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier
) {
    // Enabled state comes only from disabledValue being null.
    val isEnabled: Boolean = (disabledValue == null)
    val intPx0 = with(LocalDensity.current) {
        thumbPadding.toPx()
    }
    // Thumb start padding is the track width times the position fraction. The thumb is two radii
    // wide, so its centre sits one radius further right, matching minPx + fraction × width.
    val fl = (with(LocalDensity.current) {
        trackWidthPx.toDp()
    }.times(positionFraction))
    val thumbSize: Dp = thumbPadding.times(2)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The hint is shown only in enabled mode.
        if (disabledValue == null) {
            text(
                stringResource(StringResources.ResourceIds.slider_hint),
                Modifier.padding(end = 10.dp, bottom = 8.dp).align(Alignment.CenterHorizontally),
                AppTheme.colors.content.accent,
                AppTheme.typography.body.small.regular
            )
        }
        // The caption text comes from a string resource with the selected value as its argument,
        // aligned to the end.
        if (selectedValue != null) {
            text(
                stringResource(
                    StringResources.ResourceIds.slider_selected_value, selectedValue
                ),
                Modifier.padding(end = 10.dp, bottom = 8.dp).align(Alignment.End),
                AppTheme.colors.content.accent,
                AppTheme.typography.body.small.regular
            )
        }
        Box(
            modifier = sliderModifier
        ) {
            // The drawn track always starts at fraction 0 and ends at the thumb position;
            // valueFraction marks the chosen tick.
            Track(isEnabled, 0F, positionFraction, valueFraction, tickFractions, intPx0, Modifier.fillMaxSize())
            // The caller's modifier is not passed on here; it is already applied to the column.
            SliderThumb(this, fl, interactionSource, thumbSize, disabledValue, modifier = Modifier)
        }
        Row(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            text(
                startLabel ?: "",
                Modifier.weight(1.0F),
                AppTheme.colors.content.secondary,
                AppTheme.typography.label.regular,
                TextAlign.Start,
            )
            text(
                endLabel ?: "",
                Modifier.weight(1F),
                AppTheme.colors.content.secondary,
                AppTheme.typography.label.regular,
                TextAlign.End
            )
        }
    }
}

/**
 * Draws the round thumb at a start offset inside the track box. Enabled mode shows two chevrons;
 * disabled mode shows the rounded value and no shadow.
 */
@Composable
private fun SliderThumb(
    boxScope: BoxScope,
    offset: Dp,
    interactionSource: MutableInteractionSource,
    thumbSize: Dp,
    value: Float?,
    modifier: Modifier = Modifier
) {
    val isEnabled: Boolean = (value == null)
    // Holds the presses and drags now in progress, so elevation stays raised while any of them is
    // active.
    val interactions = remember {
        mutableStateListOf<Interaction>()
    }
    // Tracks pressed/dragged state to raise the thumb elevation.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> interactions.add(interaction)
                is PressInteraction.Release -> interactions.remove(interaction.press)
                is PressInteraction.Cancel -> interactions.remove(interaction.press)
                is DragInteraction.Start -> interactions.add(interaction)
                is DragInteraction.Stop -> interactions.remove(interaction.start)
                is DragInteraction.Cancel -> interactions.remove(interaction.start)
            }
        }
    }
    // Elevation is pressedElevation while any press or drag is open, else restingElevation.
    val elevation: Dp = if (interactions.isEmpty()) restingElevation else pressedElevation
    Box(
        modifier = with(boxScope) {
            // Aligned to the start and vertically centred, then pushed right by the computed
            // offset.
            Modifier.padding(start = offset).align(Alignment.CenterStart)
        },
        content = {
            val baseModifier: Modifier = modifier.size(
                thumbSize, thumbSize
            ).indication(
                interactionSource,
                rememberRippleIndication(
                    false,
                    radius = rippleRadius
                )
            ).hoverable(
                interactionSource
            ).shadow(
                if (isEnabled) elevation else 0.dp,
                CircleShape,
                false
            ).background(
                AppTheme.colors.content.accent,
                CircleShape
            )
            Box(
                baseModifier,
                content = {
                    if (isEnabled) {
                        Row(
                            Modifier.align(Alignment.Center),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            content = {
                                Image(
                                    Icon2.ChevronLeft.painter(),
                                    null as String?,
                                    Modifier.size(15F.dp),
                                    colorFilter = ColorFilter.tint(AppTheme.colors.content.onAccent.primary),
                                )
                                Image(
                                    Icon2.ChevronRight.painter(),
                                    null as String?,
                                    Modifier.size(15f.dp),
                                    colorFilter = ColorFilter.tint(AppTheme.colors.content.onAccent.primary),
                                )
                            }
                        )
                    } else {
                        // Only reached when value is non-null, so the text is the rounded number.
                        val str = value?.roundToInt().toString()
                        text(
                            str,
                            Modifier.align(Alignment.Center),
                            AppTheme.colors.content.onAccent.primary,
                            AppTheme.typography.title.medium,
                        )
                    }
                }
            )
        }
    )
}

/**
 * Draws the track background, tick marks and outline, with ends inset by thumbPx and swapped in
 * right-to-left layouts. Disabled mode fills only up to the selected tick and marks it with a
 * vertical line.
 */
@Composable
private fun Track(
    isEnabled: Boolean,
    positionFractionStart: Float,
    positionFractionEnd: Float,
    valueFraction: Float?,
    tickFractions: List<Float>,
    thumbPx: Float,
    modifier: Modifier = Modifier
) {
    val fillColor = AppTheme.colors.surface.track
    val outlineColor = AppTheme.colors.outline.primary
    val colorText = AppTheme.colors.content.accent
    val tickColor = AppTheme.colors.outline.primary
    val tickColor2 = AppTheme.colors.outline.secondary

    Canvas(
        modifier = modifier
    ) {
        val intLayoutDirection = layoutDirection
        // Track ends sit thumbPx in from each edge at mid-height, so ticks line up with thumb
        // centres.
        val offsetCenter = Offset(
            thumbPx, center.y
        )
        val offsetTrackEnd = Offset(
            (size.width.minus(thumbPx)), center.y
        )
        val offsetLeft = if (intLayoutDirection == LayoutDirection.Rtl) offsetTrackEnd else offsetCenter
        val offsetRight = if (intLayoutDirection == LayoutDirection.Rtl) offsetCenter else offsetTrackEnd
        val start = Offset(
            0F,
            0F
        )
        val cornerRadius = CornerRadius(60F, 60F)
        val trackEnd = offsetRight.x
        // x of the selected tick along the track, or the track's right end when no tick is
        // selected.
        val activeTickEnd = valueFraction?.let {
            lerp(offsetLeft, offsetRight, it).x
        } ?: trackEnd

        // Disabled mode: fills from the left edge to the selected tick, rounding only the left
        // corners, so the right side of the fill is square.
        if (isEnabled.isFalse()) {
            val path = Path()
            path.addRoundRect(
                RoundRect(
                    Rect(start, Size(activeTickEnd, this.size.height)),
                    topLeft = cornerRadius,
                    bottomLeft = cornerRadius
                )
            )
            drawPath(path, fillColor)
            // Tick colour follows isEnabled only; the start and end fractions change how ticks are
            // grouped, not how they look.
            drawTickMarks(tickFractions, positionFractionEnd, positionFractionStart, offsetLeft, offsetRight, isEnabled, tickColor, tickColor2)
            // A 2 dp vertical line at the selected tick.
            drawLine(
                color = colorText,
                start = Offset(activeTickEnd, 0F),
                end = Offset(activeTickEnd, this.size.height),
                strokeWidth = 2F.dp.toPx()
            )
        } else {
            // Enabled mode fills the whole canvas with one rounded rectangle.
            drawRoundRect(
                color = fillColor,
                cornerRadius = cornerRadius,
                style = Fill
            )
            drawTickMarks(tickFractions, positionFractionEnd, positionFractionStart, offsetLeft, offsetRight, isEnabled, tickColor, tickColor2)
        }
        // The outline is drawn last in both modes, so it sits on top of the fill and ticks.
        drawRoundRect(
            color = outlineColor,
            cornerRadius = cornerRadius,
            style = Stroke(width = 1F.dp.toPx(), cap = StrokeCap.Round)
        )
    }
}

/**
 * Animates the thumb from startValue to targetValue inside a drag session, feeding each frame's
 * change to dragBy. Every frame therefore goes through the state's delta handler and reports a
 * value.
 */
private suspend fun animateDraggableTo(
    draggableState: DraggableState,
    startValue: Float,
    targetValue: Float,
    initialVelocity: Float
) {
    draggableState.drag {
        var latestValue = startValue
        // Each frame's delta is the new animated value minus the previous one; starting from the
        // given velocity keeps a fling's speed.
        Animatable(startValue).animateTo(targetValue, animationSpec, initialVelocity) {
            dragBy(this.value - latestValue)
            latestValue = this.value
        }
    }
}

/**
 * Position of dv within ca..cb as a fraction clamped to 0..1. For 0..10, 2.5 gives 0.25 and 15
 * gives 1.
 */
private fun computeFraction(
    ca: Float,
    cb: Float,
    dv: Float
): Float {
    val f = cb.minus(ca)
    // A zero-width range gives 0 rather than dividing by zero.
    return (if (f == 0f) 0f else (dv.minus(ca)).div(f)).coerceIn(0f, 1f)
}

/**
 * Draws each tick as a short vertical segment centred on the track. All ticks share one colour,
 * chosen by enabled.
 */
private fun DrawScope.drawTickMarks(
    tickFractions: List<Float>,
    positionFractionEnd: Float,
    positionFractionStart: Float,
    sliderStart: Offset,
    sliderEnd: Offset,
    enabled: Boolean,
    colorActiveTrack: Color,
    colorInactiveTrack: Color
) {
    // Splits ticks into those outside the start..end fractions and those inside; each group is
    // drawn in its own batch.
    val groups = tickFractions.groupBy { tf -> tf > positionFractionEnd || tf < positionFractionStart }
    for (entry in groups) {
        val points = arrayListOf<Offset>().apply {
            entry.value.forEach { tf ->
                add(Offset(lerp(sliderStart, sliderEnd, tf).x, this@drawTickMarks.center.y + 8f.dp.toPx()))
                add(Offset(lerp(sliderStart, sliderEnd, tf).x, this@drawTickMarks.center.y - 8f.dp.toPx()))
            }
        }

        drawPoints(
            points = points,
            pointMode = PointMode.Lines,
            color = if (enabled) colorActiveTrack else colorInactiveTrack,
            strokeWidth = 1f.dp.toPx(),
            cap = StrokeCap.Round
        )
    }

}

/**
 * Linear interpolation; fractions outside 0..1 extrapolate.
 */
private fun Lerp(start: Float, stop: Float, fraction: Float) = start + (stop - start) * fraction

/**
 * Maps x1 from a1..b1 onto a2..b2, clamped to the target range because the fraction is clamped.
 * scaleValue(0, 1, 0.5, 50, 250) gives 150.
 */
private fun scaleValue(
    a1: Float, b1: Float, x1: Float, a2: Float, b2: Float
) = Lerp(a2, b2, computeFraction(a1, b1, x1))

/**
 * Publishes accessibility semantics: progress value, range and steps, the disabled flag, and a
 * setProgress action that routes through onValueChange.
 */
private fun Modifier.sliderSemantics(
    value: Float,
    tickFractions: List<Float>,
    isEnabled: Boolean,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int
): Modifier {
    // The current value clamped to the range, compared against requests to see whether anything
    // would change.
    val seCoerceIn = value.coerceIn(valueRange.start, valueRange.endInclusive)

    return this.semantics {
        if (!isEnabled) disabled()
        setProgress { targetValue ->
            val newValue = targetValue.coerceIn(valueRange.start, valueRange.endInclusive)
            // With ticks, a request snaps to the nearest tick value. On 0..10 with steps = 1,
            // ticks are 0, 5 and 10, so 6.2 becomes 5.
            val resolvedValue = if (steps > 0) {
                tickFractions
                    .map { Lerp(valueRange.start, valueRange.endInclusive, it) }
                    .minByOrNull { abs(it - newValue) } ?: newValue
            } else {
                newValue
            }
            // A request that resolves to the current value reports false and calls nothing.
            if (resolvedValue == seCoerceIn) {
                false
            } else {
                onValueChange(resolvedValue)
                true
            }
        }
    }.progressSemantics(
        value, valueRange, steps
    )
}

/**
 * Adds tap and press handling while enabled, and leaves the modifier unchanged when disabled. A
 * press records how far the touch is from the thumb. A tap then moves the thumb there with a zero
 * drag and runs the gesture end action.
 */
private fun sliderTapModifier(
    modifier: Modifier,
    draggableState: DraggableState,
    interactionSource: MutableInteractionSource,
    maxPx: Float,
    isRtl: Boolean,
    rawOffset: State<Float>,
    gestureEndAction: State<(Float) -> Unit>,
    pressOffset: MutableState<Float>,
    enabled: Boolean
) = modifier.composed(
    inspectorInfo = debugInspectorInfo {
        // Names and properties shown for this modifier in inspection tooling only.
        name = "sliderTapModifier"
        properties["draggableState"] = draggableState
        properties["interactionSource"] = interactionSource
        properties["maxPx"] = maxPx
        properties["isRtl"] = isRtl
        properties["rawOffset"] = rawOffset
        properties["gestureEndAction"] = gestureEndAction
        properties["pressOffset"] = pressOffset
        properties["enabled"] = enabled
    }
) {
    // Built with composed so the coroutine scope below is remembered per call site.
    if (enabled) {
        val scope = rememberCoroutineScope()
        // The keys restart gesture detection when the state, interaction source, width or
        // direction change.
        pointerInput(draggableState, interactionSource, maxPx, isRtl) {
            detectTapGestures(
                onPress = { pos ->
                    val to = if (isRtl) maxPx - pos.x else pos.x
                    pressOffset.value = to - rawOffset.value
                    try {
                        // Suspends until the finger lifts; the press gap stays set meanwhile, so a
                        // drag that starts from this press consumes it.
                        awaitRelease()
                    } catch (cancellation: GestureCancellationException) {
                        // A cancelled press discards the gap, so no later drag jumps the thumb.
                        pressOffset.value = 0f
                    }
                },
                onTap = {
                    scope.launch {
                        // A zero drag still runs the delta handler, which adds the stored press
                        // gap, moving the thumb to the tap point and reporting its value.
                        draggableState.drag { dragBy(0f) }
                        gestureEndAction.value.invoke(0f)
                    }
                }
            )
        }
    } else {
        // Disabled: no tap handling is added.
        this
    }
}

/**
 * Returns the pixel offset of the tick nearest to value, or value itself when there are no ticks.
 * On a 50..250 track with ticks 0, 0.5, 1, an offset of 180 snaps to 150.
 */
private fun snapToNearestTick(value: Float, tickFractions: List<Float>, minPx: Float, maxPx: Float): Float {
    val fractions = tickFractions
    val maxPx1 = maxPx
    val minPx1 = minPx
    val fs = value
    // When two ticks are equally near, minByOrNull keeps the first one in list order.
    return fractions.asSequence()
        .minByOrNull { tf -> abs(Lerp(minPx1, maxPx1, tf) - fs) }
        ?.let { tf -> Lerp(minPx1, maxPx1, tf) }
        ?: fs
}
