package activation.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.wallet3.PaymentPayload
import app.wallet3.PaymentPayload.EnfucePayload
import app.wallet3.PaymentPayload.TreezorPayload
import actionsmenu.DSModal
import cta.ButtonSize2
import cta.DSButton
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.NoInteractionOverlay
import designsystem.compose.utils.infoText
import designsystem.theme.AppTheme
import kotlinx.coroutines.delay
import ui.tracking.TrackScreen
import webview.GaugeModel
import webview.JavascriptBridge
import webview.baseWebview
import webview.WebViewContent

/**
 * Picks the PIN display from the payload: null shows a spinner, a Treezor payload shows the digits
 * directly, and an Enfuce payload loads provider HTML in a web view that reports its outcome back.
 * The critical info banner and the close button are composed in every one of these cases.
 */
@Composable
internal fun PinCodeModal(
    payload: PaymentPayload?,
    onClose: () -> Unit,
    onLoading: () -> Unit,
    onError: () -> Unit,
    onSuccess: () -> Unit,
    onTimeout: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TrackScreen("pincode_request")
    DSModal(
        title = stringResource(ResourceIds.activation_pin_code_modal_title),
        modifier = modifier,
        body = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                when (payload) {
                    null -> CircularProgressIndicator()
                    is TreezorPayload -> {
                        // Keyed on Unit, so onSuccess runs once when this branch enters
                        // composition rather than on each recomposition; a new Treezor payload
                        // arriving later does not relaunch it, because the key never changes.
                        LaunchedEffect(Unit) {
                            onSuccess()
                        }
                        TreezorPinCode(payload, Modifier.fillMaxWidth())
                    }
                    is EnfucePayload -> {
                        // The fixed 90.dp height gives the web view a bounded area inside the
                        // scrolling-free column.
                        EnfucePinCode(
                            payload = payload,
                            onLoading = onLoading,
                            onTimeout = onTimeout,
                            onError = onError,
                            onSuccess = onSuccess,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(90.dp),
                        )
                    }
                }

                // Composed after the when block, so the warning is visible while the spinner is
                // still showing.
                infoText(
                    title = stringResource(ResourceIds.activation_pin_code_modal_message),
                    description = stringResource(ResourceIds.activation_pin_code_modal_warning),
                    bannerStyle = BannerStyle.CRITICAL,
                )
            }
        },
        footer = {
            CloseButton(onClose)
        },
    )
}

@Composable
private fun CloseButton(onClose: () -> Unit) {
    DSButton(
        text = stringResource(ResourceIds.activation_pin_code_modal_close),
        modifier = Modifier.fillMaxWidth(),
        size = ButtonSize2.Large,
        onClick = onClose,
    )
}

@Composable
private fun TreezorPinCode(payload: TreezorPayload, modifier: Modifier = Modifier) {
    // One bordered cell per digit of the PIN code
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        // Each element of code becomes one cell with equal weight, so a code of four elements
        // gives four cells sharing the row width minus three 6.dp gaps.
        payload.code.forEach { digit ->
            text(
                text = digit.toString(),
                modifier = Modifier
                    .weight(1f)
                    .border(2.dp, AppTheme.colors.border.default, AppTheme.shapes.default)
                    .padding(vertical = 16.dp),
                style = AppTheme.typography.body.large.normal,
                color = AppTheme.colors.text.default,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Calls onLoading first, then lets whichever comes first, a bridge callback or the end of
 * timeoutMs (5000 ms by default), decide the result. At most one of onSuccess, onError or
 * onTimeout is called; if the composable leaves composition before either event, none is.
 */
@Composable
private fun EnfucePinCode(
    payload: EnfucePayload,
    onLoading: () -> Unit,
    onTimeout: () -> Unit,
    onError: () -> Unit,
    onSuccess: () -> Unit,
    modifier: Modifier = Modifier,
    timeoutMs: Long = 5000,
) {
    NoInteractionOverlay {
        // Latch shared by the timer and all four bridge callbacks; it also drives showContent, so
        // the web content is hidden once any outcome is reported. Being remembered, it survives
        // recomposition but starts as true again if this composable re-enters composition.
        var isActive by remember { mutableStateOf(true) }

        LaunchedEffect(Unit) {
            onLoading()
            // If the effect is cancelled during this delay because the composable left
            // composition, the code below never runs and onTimeout is not called.
            delay(timeoutMs)
            // No bridge callback arrived in time
            if (isActive) {
                // Cleared before the callback so later bridge events are ignored; with the default
                // timeout, a success arriving at 6000 ms yields only onTimeout.
                isActive = false
                onTimeout()
            }
        }

        // The three positional false values bind to baseWebview's parameters that follow modifier,
        // in declaration order.
        baseWebview(
            state = GaugeModel(WebViewContent.Data(payload.html, payload.baseUrl)),
            onClosePressed = {},
            modifier = modifier,
            false,
            false,
            false,
            bridge = remember {
                // Remembered so the same bridge instance is kept across recompositions; its
                // lambdas read the isActive state each time they run, so they see the latch's
                // current value rather than the value at creation.
                JavascriptBridge(
                    name = "android_handler",
                    callbacks = PinCallbacks(
                        viewPinSuccess = {
                            if (isActive) {
                                // The view and set callbacks share this logic, so both kinds of
                                // success end in the same onSuccess call.
                                isActive = false
                                onSuccess()
                            }
                        },
                        viewPinError = {
                            if (isActive) {
                                // Both error callbacks likewise end in onError; whichever of them
                                // arrives first is the only one that has any effect.
                                isActive = false
                                onError()
                            }
                        },
                        setPinSuccess = {
                            if (isActive) {
                                isActive = false
                                onSuccess()
                            }
                        },
                        setPinError = {
                            if (isActive) {
                                isActive = false
                                onError()
                            }
                        },
                    ),
                )
            },
            showContent = isActive,
        )
    }
}
