/*
 * Renders a full-screen card activation screen. It shows a header, then a card back that holds an
 * activation field, and after a short delay an animated block with instructions, a paragraph with
 * an underlined link phrase and an activate button. CardActivationModal owns the delay flag and
 * the system bar styling. It passes that flag, the card design, the shared ActivationUiState and
 * the callbacks to SmartCardBackInternal. That state is read for the digit mode, the scale,
 * whether the code is filled, and the entered text, which goes to onActivateClicked.
 */
package activation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.compose.util.applyLightSystemBars
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.payment.card.CardColor
import app.payment.card.SmartCardBackAllDigits
import app.payment.card.SmartCardBackLastDigits
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.AppTheme
import kotlinx.coroutines.delay
import app.systembars.rememberSwitchableController
import ui.tracking.TrackScreen

/**
 * The modifier argument styles only the outer column. The inner content gets its own vertical
 * scroll modifier, and navigationMode is handed to the header as its back handler.
 */
@Composable
public fun CardActivationModal(
    cardDesign: CardColor,
    navigationMode: BackHandler,
    activationTextState: ActivationUiState,
    onActivateClicked: (code: String) -> Unit,
    onCGPSLinkClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts false, so the animated block is hidden on first composition. Nothing here sets it
    // back to false.
    var active by remember { mutableStateOf(false) }
    // Keyed on cardDesign, so a new design restarts the 400 ms wait. Because active stays true
    // once set, only the first entry shows a visible delay.
    LaunchedEffect(cardDesign) {
        delay(400)
        active = true
    }
    val context = LocalContext.current
    val systemBarsController = rememberSwitchableController()
    // Read during composition, before the SideEffect switches to light bars. The onDispose closure
    // is created once by DisposableEffect(Unit), so it keeps the value from the first composition
    // and not later reads.
    val wasSwitchedOn = systemBarsController.isSwitchedOn()
    // SideEffect runs after every successful composition, so the light system bars are applied
    // again on each recomposition.
    SideEffect {
        systemBarsController.applyLightSystemBars(context)
    }
    // Restore the previous state when the modal leaves the composition.
    DisposableEffect(Unit) {
        onDispose {
            systemBarsController.setEnabled(wasSwitchedOn)
        }
    }

    TrackScreen(pageName = "activate_card")

    // imePadding shrinks the column while the keyboard is shown, which keeps the scrolling content
    // above it.
    Column(
        modifier = modifier
            .background(AppTheme.colors.bgMain.primary)
            .fillMaxSize()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        titleHeader(
            title = stringResource(StringResources.strings.card_activation_title),
            modifier = Modifier.statusBarsPadding(),
            backHandler = navigationMode,
        )
        // The scroll modifier passed here comes first in the inner column's chain, ahead of
        // fillMaxSize and the horizontal padding, so the padded content scrolls as one.
        SmartCardBackInternal(
            visible = active,
            cardDesign = cardDesign,
            activationUiState = activationTextState,
            onActivateClicked = onActivateClicked,
            onCGPSLinkClicked = onCGPSLinkClicked,
            modifier = Modifier.verticalScroll(rememberScrollState()),
        )
    }
}

@Composable
private fun SmartCardBackInternal(
    visible: Boolean,
    cardDesign: CardColor,
    activationUiState: ActivationUiState,
    onActivateClicked: (code: String) -> Unit,
    onCGPSLinkClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // isLastDigits only picks which card back is drawn. Both branches place the same
        // full-width ActivationTextField inside, with the same visible flag and state.
        if (activationUiState.activation.isLastDigits) {
            SmartCardBackLastDigits(
                cardDesign = cardDesign,
            ) {
                ActivationTextField(
                    visible,
                    activationUiState,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        } else {
            SmartCardBackAllDigits(
                cardDesign = cardDesign,
            ) {
                ActivationTextField(
                    visible,
                    activationUiState,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        // Follows the delayed flag from the parent. It fades in and expands vertically on entry
        // but only fades on exit.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut(),
        ) {
            // The graphicsLayer scale applies the same value to both axes of the whole block. It
            // changes how the block is drawn but not the space it takes in layout.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        scaleX = activationUiState.scale.value
                        scaleY = activationUiState.scale.value
                    }
                    .padding(vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(30.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                val activation = activationUiState.activation
                // In last-digits mode, activation.lastDigits is formatted into the hint string.
                // Otherwise a fixed prompt to enter the card number is shown.
                val activationTypeText = when (activation.isLastDigits) {
                    true -> stringResource(
                        StringResources.strings.card_activation_find_last_digits,
                        activation.lastDigits,
                    )
                    false -> stringResource(
                        StringResources.strings.card_activation_enter_card_number,
                    )
                }
                text(
                    text = activationTypeText,
                    color = AppTheme.colors.textMain.secondary,
                    style = AppTheme.typography.body.default.medium,
                    textAlign = TextAlign.Center,
                )
                val target = stringResource(StringResources.strings.card_activation_cgps)
                val paragraph = stringResource(StringResources.strings.card_activation_cardgps_paragraph)
                // Example: with paragraph "Track it with X." and target "X", split gives "Track it
                // with " and ".". No space is added before X, because the first part ends in one,
                // but one is added after it, giving "Track it with X .". If the target is absent,
                // the paragraph is shown as is.
                val paragraphWithLink = buildAnnotatedString {
                    if (paragraph.contains(target)) {
                        val parts = paragraph.split(target)
                        append(parts[0])
                        // A space is added on either side of the styled target only where the
                        // split text has none next to it.
                        if (!parts[0].endsWith(" ")) append(" ")
                        withStyle(
                            style = SpanStyle(
                                color = AppTheme.colors.textMain.accent,
                                textDecoration = TextDecoration.Underline,
                            ),
                        ) {
                            append(target)
                        }
                        if (!parts[1].startsWith(" ")) append(" ")
                        append(parts[1])
                    } else {
                        append(paragraph)
                    }
                }
                // The click handler sits on the whole paragraph, so tapping anywhere in it calls
                // onCGPSLinkClicked, not only on the underlined target.
                text(
                    text = paragraphWithLink,
                    modifier = Modifier.clickableRipple(
                        onClick = onCGPSLinkClicked,
                    ),
                    color = AppTheme.colors.textMain.primary,
                    style = AppTheme.typography.body.default.medium,
                )
                // The button appears only while isCodeFilled is true. On click it sends whatever
                // text value the state holds at that moment.
                AnimatedVisibility(visible = activationUiState.isCodeFilled.value) {
                    DSButton(
                        text = stringResource(StringResources.strings.card_activation_title),
                        modifier = Modifier.fillMaxWidth(),
                        size = ButtonSize2.Large,
                        onClick = { onActivateClicked(activationUiState.text.value) },
                    )
                }
            }
        }
    }
}
