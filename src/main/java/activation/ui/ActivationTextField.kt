/*
 * Builds the activation code input from a shared ActivationUiState. Each edit is filtered to
 * digits up to the spec's maximum length. Done on the keyboard pulses the scale, and the status
 * icon's reset clears the text. Once the state reports the code as filled, the keyboard is hidden
 * and focus is dropped. The private wrapper fades and scales the field in and out.
 */
package activation.ui

import android.text.TextUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.VisualTransformation
import app.card.Vendor
import designsystem.theme.DSTheme
import ui.format.GroupingVisualTransformation
import kotlinx.coroutines.launch

@Composable
fun ActivationTextField(
    visible: Boolean,
    state: ActivationUiState,
    modifier: Modifier = Modifier
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()

    var activationStatus by state.activationState
    val scale = state.scale
    var text by state.text
    val autoSubmit by state.isCodeFilled

    // Keyed on the flag, so this reruns only when isCodeFilled changes. Going to false does
    // nothing and leaves the keyboard and focus as they are.
    LaunchedEffect(autoSubmit) {
        if (autoSubmit) {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
    }

    // This is wired to the keyboard's Done action. With a maximum of 6 and text "1234" it launches
    // a pulse; at 6 digits it does nothing.
    fun handleClick() {
        if (text.length < state.activation.codeMaxLength) {
            //animate pulse Text Field while the code is shorter than its maximum length
            scope.launch {
                PulseAnimation(scale).run()
            }
        }
    }

    fun onReset() {
        text = ""
        activationStatus = ActivationStatus.IDLE
    }

    // The status is set before the input is filtered, so a rejected edit still moves it to TAPING,
    // and any edit replaces LOADING, ERROR or SUCCESS. With a maximum of 6, "123a" or "1234567"
    // leaves the text unchanged. An empty string passes the digit check and clears the text.
    fun onValueChange(newValue: String) {
        if (newValue.isEmpty()) activationStatus = ActivationStatus.IDLE
        else activationStatus = ActivationStatus.TAPING

        if (TextUtils.isDigitsOnly(newValue) && newValue.length <= state.activation.codeMaxLength) {
            text = newValue
        }
    }
    // Without a format, the digits are shown exactly as typed.
    val visualTransformation: VisualTransformation = state.activation.format?.let {
        GroupingVisualTransformation(
            it
        )
    } ?: VisualTransformation.None

    InnerActivationTextField(
        visible = visible,
        status = activationStatus,
        text = text,
        onReset = ::onReset,
        onTap = ::handleClick,
        modifier = modifier,
        onValueChange = ::onValueChange,
        visualTransformation = visualTransformation
    )
}

/**
 * remember has no keys, so the state is created once for this call site, and later changes to
 * activation or the initial values are ignored.
 */
@Composable
fun rememberActivationTextFieldState(
    activation: Vendor.ActivationCodeSpec,
    text: String = "",
    status: ActivationStatus = ActivationStatus.IDLE,
    scale: Float = 1F,
) = remember { ActivationUiState(activation, mutableStateOf(text), mutableStateOf(status), mutableFloatStateOf(scale)) }

@Composable
private fun InnerActivationTextField(
    visible: Boolean,
    status: ActivationStatus,
    text: String,
    onTap: () -> Unit,
    onReset: () -> Unit,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    visualTransformation: VisualTransformation = VisualTransformation.None
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut()
    ) {
        DSTheme(false) {
            ActivationTextFieldContent(
                this@AnimatedVisibility, modifier, onTap, text, onValueChange, visualTransformation, status, onReset
            )()
        }
    }
}
