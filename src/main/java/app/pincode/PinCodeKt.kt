/*
 * Shows a row of four single-digit PIN boxes and reports progress to the caller. Each digit is
 * held in its own remembered state, and a derived status combines them into InProgress, Completed
 * or NotValid. An effect turns that status into a PinState for onPinCodeChange. Every box reads
 * the same status to colour its border. Typing a digit moves focus right, and a Backspace key-down
 * in boxes two to four moves it left.
 */
package app.pincode

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

@Composable
fun PinCode(
    modifier: Modifier = Modifier,
    pinCode: String = "",
    expectedPin: String? = null,
    requester: FocusRequester = FocusRequester(),
    onPinCodeChange: (PinState) -> Unit
) {
    // Throws IllegalStateException unless pinCode is empty or exactly four ASCII digits, so "" and
    // "0427" pass while "123" and "12a4" fail. This also makes the indexed reads below safe.
    check(pinCode.isEmpty() || pinCode.isValidPinCode()) { "PinCode composable should have 4 numbers" }

    // The digits are seeded once from pinCode. Because remember has no key, a later pinCode
    // argument does not reset them.
    var firstDigit by remember { mutableStateOf(if (pinCode.isEmpty()) "" else "${pinCode[0]}") }
    var secondDigit by remember { mutableStateOf(if (pinCode.isEmpty()) "" else "${pinCode[1]}") }
    var thirdDigit by remember { mutableStateOf(if (pinCode.isEmpty()) "" else "${pinCode[2]}") }
    var fourthDigit by remember { mutableStateOf(if (pinCode.isEmpty()) "" else "${pinCode[3]}") }
    // derivedStateOf reads the four digit states, so the status is recomputed only when a digit
    // changes. The lambda is built once, so it compares against the expectedPin given on the first
    // composition.
    val validationState by remember {
        derivedStateOf {
            if (firstDigit.isNotEmpty() && secondDigit.isNotEmpty() && thirdDigit.isNotEmpty() && fourthDigit.isNotEmpty()) {
                val pin = "$firstDigit$secondDigit$thirdDigit$fourthDigit"
                // With no expectedPin, any four filled boxes count as Completed. With expectedPin
                // "1234", typing "1243" gives NotValid.
                if (expectedPin != null && pin != expectedPin) {
                    PinStatus.NotValid
                } else {
                    PinStatus.Completed
                }
            } else {
                PinStatus.InProgress
            }
        }
    }

    // This is keyed on the status, so the callback fires on the first composition and then on
    // transitions. While Completed it is also keyed on the PIN, so replacing a digit sends the new
    // value.
    LaunchedEffect(validationState, if (validationState == PinStatus.Completed) "$firstDigit$secondDigit$thirdDigit$fourthDigit" else null) {
        when (validationState) {
            PinStatus.Completed -> onPinCodeChange(PinState.Completed(PinCode("$firstDigit$secondDigit$thirdDigit$fourthDigit")))
            PinStatus.InProgress -> onPinCodeChange(PinState.Writing)
            PinStatus.NotValid -> onPinCodeChange(PinState.Wrong)
        }
    }

    // Focus moves between the boxes by direction, so their left-to-right order in the Row decides
    // where the focus lands.
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier
            .background(AppTheme.colors.background.primary)
            .height(72.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {

        // Only the first box takes the caller's requester, so the caller can focus the start of
        // the PIN. It has no onBackspace, so Backspace there only consumes the key.
        PinCodeTextField(
            value = firstDigit,
            status = validationState,
            onValueChange = {
                firstDigit = it
                if (it.isNotEmpty()) {
                    // Focus advances only when a digit was entered. Clearing a box leaves the
                    // focus where it is.
                    focusManager.moveFocus(FocusDirection.Right)
                }
            },
            modifier = Modifier.weight(1f),
            requester = requester
        )

        PinCodeTextField(
            value = secondDigit,
            status = validationState,
            onValueChange = {
                secondDigit = it
                if (it.isNotEmpty()) {
                    focusManager.moveFocus(FocusDirection.Right)
                }
            },
            modifier = Modifier.weight(1f),
            onBackspace = { focusManager.moveFocus(FocusDirection.Left) }
        )

        PinCodeTextField(
            value = thirdDigit,
            status = validationState,
            onValueChange = {
                thirdDigit = it
                if (it.isNotEmpty()) {
                    focusManager.moveFocus(FocusDirection.Right)
                }
            },
            modifier = Modifier.weight(1f),
            onBackspace = { focusManager.moveFocus(FocusDirection.Left) }
        )

        // Being the last box, it does not move focus after a digit is typed.
        PinCodeTextField(
            value = fourthDigit,
            status = validationState,
            onValueChange = {
                fourthDigit = it
            },
            modifier = Modifier.weight(1f),
            onBackspace = { focusManager.moveFocus(FocusDirection.Left) }
        )
    }
}

@Composable
private fun PinCodeTextField(
    value: String,
    status: PinStatus,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onBackspace: (String) -> Unit = {},
    requester: FocusRequester = FocusRequester()
) {
    // Starts as true, so the placeholder dot is drawn in the active colour until onFocusChanged
    // reports otherwise.
    var isFocused by remember { mutableStateOf(true) }
    // Typing into a box that already holds a digit yields a two-character value. For example, "3"
    // becomes "37", which is cut to "7" before reaching the caller.
    TextField(
        value = value,
        onValueChange = { newValue ->
            // Only the most recently typed character is kept
            onValueChange(if (newValue.length > 1) newValue.last().toString() else newValue)
        },
        modifier = modifier
            .background(color = AppTheme.colors.background.primary, shape = AppTheme.shapes.medium)
            .focusRequester(requester)
            .then(
                other = if (value.isNotEmpty()) {
                    // A border is drawn only once the box holds a digit. Its colour follows the
                    // status shared by all four boxes, so a wrong PIN marks every filled box with
                    // the error colour.
                    modifier.border(
                        width = 2.dp,
                        color = when (status) {
                            PinStatus.Completed -> AppTheme.colors.border.success
                            PinStatus.InProgress -> AppTheme.colors.border.neutral
                            PinStatus.NotValid -> AppTheme.colors.border.error
                        },
                        shape = AppTheme.shapes.medium
                    )
                } else modifier
            )
            .onKeyEvent {
                // Backspace is consumed for both key-down and key-up. The callback runs only on
                // key-down, so one press moves focus once. The current value is passed along, and
                // the handlers above ignore it.
                when (it.key) {
                    Key.Backspace -> {
                        if (it.type == KeyEventType.KeyDown) onBackspace(value)
                        true
                    }

                    else -> false
                }
            }
            .onFocusChanged { isFocused = it.isFocused },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword
        ),
        textStyle = AppTheme.typography.title.large.copy(textAlign = TextAlign.Center),
        singleLine = true,
        placeholder = { PinCodeTextFieldPlaceholder(visible = isFocused) },
        colors = TextFieldDefaults.textFieldColors(
            textColor = if (isFocused) AppTheme.colors.content.accent else AppTheme.colors.content.inactive,
            backgroundColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            cursorColor = Color.Transparent
        )
    )
}

/**
 * The dot is always drawn, centred in the box. The visible flag only switches it between the
 * active and inactive colours.
 */
@Composable
private fun PinCodeTextFieldPlaceholder(modifier: Modifier = Modifier, visible: Boolean = false) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = if (visible) AppTheme.colors.content.active else AppTheme.colors.content.inactive,
                    shape = CircleShape
                )
                .size(size = 16.dp)
        )
    }
}

/**
 * Returns false as soon as the length is not 4 or a character falls outside '0' to '9'. Digits
 * from other scripts, which Char.isDigit would accept, are therefore rejected.
 */
private fun String.isValidPinCode(): Boolean {
    if (length != 4) return false

    val allowedChars = listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
    for (char in this) {
        if (char !in allowedChars) return false
    }

    return true
}
