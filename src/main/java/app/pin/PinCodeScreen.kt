/*
 * Runs a two-step PIN setup: the user types a PIN, then types it again for confirmation, and the
 * confirmed entry is passed to onPinCodeValidated. stepState holds the current step, and in
 * Verification it also holds the first PIN. numberState mirrors the input's latest report, and
 * codeText holds the confirmed PIN until its effect delivers it. The bottom button either moves
 * from Creation to Verification or, in Verification, sets codeText. Each step change clears
 * codeText and numberState, and after delivery the screen returns to Creation.
 */
package app.pin

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.pincode.PinCode
import app.pincode.PinCode as PinCodeInput
import app.pincode.PinState as PinCodeNumber
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.infoText
import designsystem.theme.Icon2 as AppIcon
import designsystem.theme.AppTheme
import kotlinx.coroutines.delay
import ui.tracking.TrackScreen

@Composable
fun PinCodeScreen(
    onPinCodeValidated: (PinCode) -> Unit,
    modifier: Modifier = Modifier,
    autoFocus: Boolean = false,
) {
    // Latest entry status reported by the input callback (Writing, Wrong or Completed); it drives
    // the bottom button's style and the mismatch banner.
    var numberState: PinCodeNumber by remember { mutableStateOf<PinCodeNumber>(PinCodeNumber.Writing) }
    var stepState: PinState by remember { mutableStateOf<PinState>(PinState.Creation) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    var codeText: PinCode? by remember { mutableStateOf<PinCode?>(null) }
    // Keyed on stepState, so it also runs on first composition; every step change, including Start
    // over and the reset after delivery, discards any confirmed PIN and partial entry.
    LaunchedEffect(stepState) {
        codeText = null
        numberState = PinCodeNumber.Writing
    }
    // Runs whenever codeText changes; the null case returns at once, so the callback fires only
    // for a confirmed PIN. After delivery it waits 400 ms, then sets the step back to Creation,
    // which through the stepState effect clears codeText again, and hides the keyboard.
    LaunchedEffect(codeText) {
        onPinCodeValidated(codeText ?: return@LaunchedEffect)

        delay(400L)
        stepState = PinState.Creation
        keyboardController?.hide()
    }

    TrackScreen(
        pageName = "onboarding_card_set_pin",
    )

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.screen)
            .padding(horizontal = 20.dp)
            .padding(top = 40.dp)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        text(
            text =
            when (stepState) {
                PinState.Creation -> stringResource(StringResources.pinCreationTitle)
                is PinState.Verification -> stringResource(StringResources.pinVerificationTitle)
            },
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.heading.large,
        )

        Spacer(Modifier.weight(0.2f))

        AnimatedContent(
            targetState = stepState,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "Transition between creation & verification",
        ) { animatedStepState ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Side spacers of 0.1 each around the input's weight of 1 give the input 1/1.2,
                // about 83%, of the row width.
                Spacer(Modifier.weight(0.1f))

                // Branches on the animated state rather than stepState, so the outgoing content
                // keeps rendering its own step while it fades out.
                when (animatedStepState) {
                    PinState.Creation ->
                        PinCodeInput(
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 24.dp),
                            requester = focusRequester,
                        ) {
                            numberState = it
                        }

                    is PinState.Verification ->
                        PinCodeInput(
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 24.dp),
                            expectedPin = animatedStepState.pinCode,
                            requester = focusRequester,
                        ) {
                            numberState = it
                        }
                }

                // Runs each time a step's content enters composition. Focus is requested in
                // Verification regardless of autoFocus, in Creation only when autoFocus is set,
                // and not while codeText is non-null; Creation waits 500 ms before requesting.
                LaunchedEffect(animatedStepState) {
                    if ((autoFocus || animatedStepState is PinState.Verification) &&
                        codeText == null
                    ) {
                        if (animatedStepState == PinState.Creation) {
                            delay(500L)
                        }
                        focusRequester.requestFocus()
                    }
                }

                Spacer(Modifier.weight(0.1f))
            }
        }

        // Shown only in Verification while the input reports Wrong; a Wrong report during Creation
        // does not show it.
        AnimatedVisibility(
            visible = stepState is PinState.Verification && numberState is PinCodeNumber.Wrong,
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                infoText(
                    description =
                    stringResource(
                        StringResources.pinMismatchInfo,
                    ),
                    icon = AppIcon.Information,
                    bannerStyle = BannerStyle.CRITICAL,
                )
                DSButton(
                    text = stringResource(StringResources.pinStartOverButton),
                    style = ButtonStyle.Destructive,
                ) {
                    // Returning to Creation triggers the stepState effect, which clears both the
                    // partial entry and any confirmed PIN.
                    stepState = PinState.Creation
                }
            }
        }

        // Weight 1 here against the 0.2 above the input gives this spacer most of the free height,
        // pushing the button to the bottom.
        Spacer(Modifier.weight(1f))
        DSButton(
            text =
            when (stepState) {
                PinState.Creation -> stringResource(StringResources.pinContinueButton)
                is PinState.Verification -> stringResource(StringResources.pinConfirmButton)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp)
                .imePadding(),
            style = if (numberState is PinCodeNumber.Completed) ButtonStyle.Primary else ButtonStyle.Disabled,
            size = ButtonSize.Large,
        ) {
            // The cast expects numberState to be Completed, the only state in which the button is
            // styled Primary.
            val typedPinCode = (numberState as PinCodeNumber.Completed).pinCode.value
            if (stepState == PinState.Creation) {
                // The first entry is stored inside the Verification step and handed to the input
                // as expectedPin.
                stepState = PinState.Verification(pinCode = typedPinCode)
            } else if (stepState is PinState.Verification) {
                // Setting codeText starts the delivery effect keyed on it.
                codeText = PinCode(typedPinCode)
            }
        }
    }
}
