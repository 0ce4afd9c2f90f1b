/*
 * Renders the single-line numeric text field inside the visibility animation scope. It asks for
 * focus once the enter animation has finished, so the keyboard opens on a visible field. The Done
 * key forwards to onTap. The decoration box is delegated to TextFieldDecorator, which puts the
 * status icon beside the text.
 */
package activation.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

/**
 * Holds the inputs for one composition. The caller builds a new instance and invokes it right away
 * on each recomposition, so only what remember stores carries over between recompositions.
 */
internal class ActivationTextFieldContent(
    private val scope: AnimatedVisibilityScope,
    private val modifier: Modifier,
    private val onTap: () -> Unit,
    private val text: String,
    private val onValueChange: (String) -> Unit,
    private val visualTransformation: VisualTransformation,
    private val status: ActivationStatus,
    private val onReset: () -> Unit
) {
    @Composable
    @Suppress("FunctionNaming")
    operator fun invoke() {
        // Remembered so the same requester stays attached to the field across recompositions.
        val focusRequester = remember { FocusRequester() }
        // currentState turns Visible only when the enter transition has settled, so reading it
        // here recomposes the field at that point.
        val visibleState = scope.transition.currentState

        // focus the field once the enter animation has made it visible
        LaunchedEffect(visibleState == EnterExitState.Visible) {
            if (visibleState == EnterExitState.Visible) focusRequester.requestFocus()
        }

        // Clip and background come before padding, so the 14 dp and 10 dp insets sit inside the 40
        // dp rounded box. That leaves 20 dp of height for the text.
        BasicTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = modifier
                .fillMaxWidth()
                .onFocusChanged { }
                .focusRequester(focusRequester)
                .height(40.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(AppTheme.colors.background.input, RoundedCornerShape(6.dp))
                .padding(horizontal = 14.dp, vertical = 10.dp),
            readOnly = false,
            textStyle = AppTheme.typography.body.large.regular.copy(color = AppTheme.colors.content.primary),
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = { onTap() },
            ),
            singleLine = true,
            visualTransformation = visualTransformation,
            cursorBrush = SolidColor(AppTheme.colors.content.primary),
        ) { innerTextField ->
            TextFieldDecorator(status, onReset).invoke(innerTextField)
        }
    }
}
