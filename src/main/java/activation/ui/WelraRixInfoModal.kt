/*
 * Renders an order-status panel with three parts: a titled list of numbered steps, an optional
 * "did not arrive" button, and a delivery address card. Each step row keeps its own transition
 * state, which moves from IDLE to COMPLETED once its step status is terminal.
 * calculateAnimatedValues turns that state into staggered line, text and dot animations, or into a
 * looping pulse for the step right after the last success. When the fourth step's transition
 * finishes, a callback sets state in the top composable, and that state reveals the button. The
 * top composable also applies light system bars while shown and restores the earlier setting when
 * it leaves composition.
 */
package activation.ui

import activation.ui.CardContent.Image as ImageContent
import activation.ui.CardContent.Text as TextContent
import app.card.list.StepStatus
import app.card.list.UiOrderStatus
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.animateColor
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.compose.util.applyLightSystemBars
import app.compose.util.asState
import app.resources2.StringResources.ResourceIds
import app.ui.common.clickableRipple
import app.text.text
import cta.DSButton
import cta.ButtonSize2
import cta.ButtonStyle
import compose.list.DSDefaultListSection as DSDefaultListSectionText
import designsystem.compose.utils.nonScaledSp
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape1
import designsystem.theme.DefaultShape2
import designsystem.theme.Icon2
import app.systembars.rememberSwitchableController as rememberSystemUiController

@Composable
fun WelraRixInfoModal(
    addressTitle: String?,
    address: String,
    status: List<UiOrderStatus>,
    buttonStyle: ButtonStyle?,
    onDidNotArrivedButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    onStatusClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val systemUiController = rememberSystemUiController()
    // Read on every composition, but the DisposableEffect below is keyed on Unit, so its onDispose
    // only sees the value from the first composition, before applyLightSystemBars ran.
    val useDarkIcons = systemUiController.isSwitchedOn()
    // Runs after every successful composition, so the light bars are applied again each time this
    // recomposes.
    SideEffect {
        systemUiController.applyLightSystemBars(context)
    }
    DisposableEffect(Unit) {
        onDispose {
            systemUiController.setEnabled(useDarkIcons)
        }
    }
    // Starts false and is only ever set to true by the fourth step's onCompleted. Because it uses
    // remember rather than rememberSaveable, it is lost if the composable leaves composition.
    val shouldShowDidNotArriveButton = remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DSDefaultListSectionText(title = stringResource(ResourceIds.orderStatusTitle))
        OrderStatusContainer(
            status,
            onCompleted = {
                shouldShowDidNotArriveButton.value = true
            },
            onClick = onStatusClick
        )
        // With a null style the button is not composed at all, so the completion flag has no
        // visible effect.
        buttonStyle?.let {
            DidNotArriveButton(
                shouldShowDidNotArriveButton.value,
                buttonStyle,
                onDidNotArrivedButtonClick
            )
        }
        DSDefaultListSectionText(title = stringResource(ResourceIds.deliveryAddressTitle))
        DeliveryAddress(addressTitle = addressTitle, address = address)
    }
}

@Composable
private fun DeliveryAddress(addressTitle: String?, address: String) {
    RoundedCard(vertical = Arrangement.spacedBy(8.dp)) {
        addressTitle?.let {
            Title(text = it)
        }
        Description(text = address)
    }
}

@Composable
private fun Description(text: String) {
    text(
        text = text,
        color = AppTheme.colors.foreground.primary,
        style = AppTheme.typography.body.medium.regular
    )
}

@Composable
private fun DidNotArriveButton(
    shouldShow: Boolean,
    buttonStyle: ButtonStyle,
    onDidNotArriveButtonClick: () -> Unit
) {
    // The first composition passes false, so the fade and expand play once the flag flips to true
    // after the fourth step completes.
    AnimatedVisibility(
        shouldShow,
        enter = fadeIn() + expandVertically(),
    ) {
        DSButton(
            stringResource(id = ResourceIds.didNotArriveButtonText),
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .fillMaxWidth(),
            style = buttonStyle,
            size = ButtonSize2.Large,
            icon = Icon2.BoxError,
            onClick = onDidNotArriveButtonClick
        )
    }
}

@Composable
private fun Dot(
    content: CardContent,
    contentColor: Color,
    backgroundColor: Color,
    alpha: Float,
    scale: Float
) {
    Box(contentAlignment = Alignment.Center) {
        // Text steps show only a scaled number. Image steps stack the number under an icon circle
        // that fades and scales in.
        when (content) {
            is TextContent -> {
                DotText(
                    text = content.text,
                    color = contentColor,
                    modifier = Modifier.graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                    },
                    background = backgroundColor
                )
            }

            is ImageContent -> {
                // Drawn first with the default inverse background, so it sits under the same-sized
                // 32dp image circle. At scale 0 only the number shows; at scale 1 the icon covers
                // it.
                DotText(
                    text = content.text,
                    contentColor
                )
                DotImage(
                    content = content,
                    background = backgroundColor,
                    modifier = Modifier
                        .graphicsLayer {
                            this.alpha = alpha
                            scaleX = scale
                            scaleY = scale
                        }
                )
            }
        }
    }
}

@Composable
private fun DotImage(
    content: ImageContent,
    background: Color,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(32.dp)
            .background(background, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = content.drawable),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.foreground.inverse.primary)
        )
    }
}

@Composable
private fun DotText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    background: Color = AppTheme.colors.foreground.inverse.primary,
) {
    val typography = AppTheme.typography.body.small.bold
    // Copies the bold small body style and passes its numeric font size through nonScaledSp. The
    // circle around the text stays a fixed 32dp.
    val unscaledTypography = typography.copy(
        fontSize = typography.fontSize.value.nonScaledSp
    )
    Box(
        modifier = modifier
            .size(32.dp)
            .background(background, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        text(text = text, color = color, style = unscaledTypography)
    }
}

@Composable
private fun OrderStatus(
    status: UiOrderStatus,
    index: Int,
    lastValidatedIndex: Int,
    onCompleted: () -> Unit,
    onClick: (() -> Unit)?,
) {
    val statusNumber = index + 1

    // Keyed on status, so a different UiOrderStatus value gets a fresh IDLE state and replays its
    // animations. A non-terminal status never sets the target back to IDLE.
    val transitionState = remember(status) {
        MutableTransitionState(ResultStatus.IDLE)
    }
    if (status.status.isTerminal) {
        transitionState.targetState = ResultStatus.COMPLETED
    }

    // currentState only becomes COMPLETED after the whole transition has finished. For the fourth
    // step (index 3) that is 250 + 1950 + 400 = 2600 ms after the target changes. The callback
    // then fires on each recomposition, and setting an already-true flag changes nothing.
    if (transitionState.currentState == ResultStatus.COMPLETED) {
        if (statusNumber == 4) {
            onCompleted()
        }
    }

    val animatedValues = calculateAnimatedValues(
        transitionState,
        status,
        index,
        lastValidatedIndex
    )
    // Every row except the first draws a connector above its dot. With a 15dp start padding and a
    // 2dp width, the line is centred on the 32dp dot (15 + 1 = 16).
    if (statusNumber != 1) {
        VerticalLine(animatedValues.lineColor)
    }

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The number is always built from index + 1. Only SUCCESS and ERROR steps get an icon
        // drawable laid over it.
        val content = when (status.status) {
            StepStatus.SUCCESS -> ImageContent(
                statusNumber.toString(),
                DefaultShape2.drawableId
            )

            StepStatus.ERROR -> ImageContent(
                statusNumber.toString(),
                DefaultShape1.drawableId
            )

            StepStatus.IDLE -> TextContent(statusNumber.toString())
        }
        Dot(
            content = content,
            contentColor = animatedValues.contentColor,
            backgroundColor = animatedValues.backgroundColor,
            alpha = animatedValues.alphaAndScale,
            scale = animatedValues.alphaAndScale
        )
        var modifier: Modifier = Modifier
        var textDecoration: TextDecoration = TextDecoration.None
        // Only the third step becomes tappable and underlined, and only once a callback exists and
        // its own transition has reached COMPLETED.
        if (onClick != null && statusNumber == 3 && transitionState.currentState == ResultStatus.COMPLETED) {
            modifier = Modifier.clickableRipple {
                onClick()
            }
            textDecoration = TextDecoration.Underline
        }
        text(
            text = stringResource(id = status.textRes),
            modifier = modifier,
            color = animatedValues.textColor,
            style = AppTheme.typography.body.medium.bold,
            textDecoration = textDecoration
        )
    }
}

@Composable
private fun OrderStatusContainer(
    statuses: List<UiOrderStatus>,
    onCompleted: () -> Unit,
    onClick: (() -> Unit)? = null,
) {
    RoundedCard {
        // Gives -1 when no step succeeded, so step 0 pulses. For [SUCCESS, SUCCESS, IDLE, IDLE] it
        // gives 1, so index 2 pulses.
        val lastValidatedIndex = statuses.indexOfLast { it.status == StepStatus.SUCCESS }
        statuses.forEachIndexed { index, status ->
            OrderStatus(status, index, lastValidatedIndex, onCompleted, onClick)
        }
    }
}

@Composable
private fun RoundedCard(
    modifier: Modifier = Modifier,
    vertical: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit
) {
    // The first padding is an outer 20dp margin outside the surface background. The last one pads
    // the content 24dp inside it.
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .background(
                AppTheme.colors.background.surface,
                AppTheme.shapes.medium
            )
            .padding(24.dp),
        verticalArrangement = vertical,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

@Composable
private fun Title(text: String) {
    text(
        text = text,
        color = AppTheme.colors.foreground.primary,
        style = AppTheme.typography.body.medium.bold
    )
}

@Composable
private fun VerticalLine(color: Color) {
    Box(
        modifier = Modifier
            .padding(start = 15.dp)
            .size(width = 2.dp, height = 16.dp)
            .background(color)
    )
}

@Composable
private fun calculateAnimatedValues(
    resultStatus: MutableTransitionState<ResultStatus>,
    status: UiOrderStatus,
    statusIndex: Int,
    lastActiveIndex: Int
): ActivationColors {
    // Staggers the steps by 650 ms per index. For example, index 2 waits 1300 ms before its line
    // starts.
    val delay = statusIndex * 650
    val updateTransition = updateTransition(resultStatus, label = "OrderStatus animation")
    val idleColor = AppTheme.colors.foreground.disabled
    val activeColor = when (status.status) {
        StepStatus.SUCCESS -> AppTheme.colors.foreground.success
        StepStatus.ERROR -> AppTheme.colors.foreground.error
        StepStatus.IDLE -> idleColor
    }
    val activeColorState = activeColor.asState()

    // The line fades first, over 250 ms from the step delay. The IDLE target uses the disabled
    // color and the COMPLETED target uses the status color.
    val lineColor = updateTransition.animateColor(
        transitionSpec = {
            tween(250, delayMillis = delay, easing = FastOutSlowInEasing)
        },
        label = "line color"
    ) { if (it == ResultStatus.IDLE) idleColor else activeColorState.value }

    // Starts 250 ms after the step delay, exactly when the line animation ends, then runs for 400
    // ms.
    val textColor = updateTransition.animateColor(
        transitionSpec = {
            tween(400, 250 + delay, easing = FastOutSlowInEasing)
        },
        label = "text color"
    ) { if (it == ResultStatus.IDLE) idleColor else activeColorState.value }

    // The dot grows from 0 to 1 over the same 400 ms window as the text. The keyframes spec sets
    // only its duration and delay, with no intermediate frames.
    val scale = updateTransition.animateFloat(
        transitionSpec = {
            val duration = 400
            val startDelay = 250
            keyframes {
                durationMillis = duration
                delayMillis = startDelay + delay
            }
        },
        label = "dot scale"
    ) { targetState ->
        if (targetState == ResultStatus.IDLE) 0f else 1f
    }

    // These looping animations are created for every step, whether or not the step pulses. Each
    // runs for 1000 ms forward and then in reverse, after the same per-index delay.
    val infiniteTransition = rememberInfiniteTransition("infinite transation")
    val infiniteAnimationTarget = AppTheme.colors.foreground.success
    val infiniteAnimationSpec = infiniteRepeatable<Float>(
        animation = tween(1000, easing = FastOutLinearInEasing),
        repeatMode = RepeatMode.Reverse,
        initialStartOffset = StartOffset(delay, StartOffsetType.Delay)
    )
    val infiniteBackgroundColor = infiniteTransition.animateColor(
        initialValue = idleColor,
        targetValue = infiniteAnimationTarget,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutLinearInEasing),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(delay, StartOffsetType.Delay)
        ),
        label = "infinite background color"
    )
    val infiniteContentColor = infiniteTransition.animateColor(
        initialValue = AppTheme.colors.foreground.disabled,
        targetValue = AppTheme.colors.foreground.inverse.primary,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutLinearInEasing),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(delay, StartOffsetType.Delay)
        ),
        label = "infinite content color"
    )
    // Pulses the dot between its normal size and 10% larger.
    val infiniteScale = infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.1f,
        animationSpec = infiniteAnimationSpec,
        label = "infinite dot scale"
    )
    // The step right after the last successful one keeps pulsing unless it failed.
    val isInfiniteAnimated = status.status != StepStatus.ERROR && statusIndex == lastActiveIndex + 1
    // The Transition is tied to transitionState, which is keyed on status. This choice is
    // recomputed when status or the pulse condition changes. The returned States keep animating without
    // recomputing it.
    return remember(updateTransition, isInfiniteAnimated) {
        // In pulse mode the line, dot colors and dot scale all come from the looping animations,
        // while the text shows the status color at once. Otherwise they follow the staggered
        // transition, over a fixed disabled-colored background.
        if (isInfiniteAnimated) ActivationColors(
            lineColor = infiniteBackgroundColor,
            textColor = activeColorState,
            backgroundColor = infiniteContentColor,
            contentColor = infiniteBackgroundColor,
            alphaAndScale = infiniteScale
        ) else ActivationColors(
            lineColor = lineColor,
            textColor = textColor,
            backgroundColor = idleColor.asState(),
            contentColor = activeColorState,
            alphaAndScale = scale
        )
    }
}
