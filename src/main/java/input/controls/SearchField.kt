/*
 * A single-line search input with a leading search icon, a placeholder and a clear button that
 * fades in and out. The caller owns the text: each edit goes to onValueChange, and the field shows
 * whatever value is passed back in. Focus is tracked locally and read by the decoration box, and
 * each edit also asks enclosing scrollable containers to scroll the field into view. The Search
 * key on the keyboard only hides the software keyboard.
 */
package input.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape1
import designsystem.theme.Icon2
import kotlinx.coroutines.launch

@Composable
fun SearchField(value: String,
                onValueChange: (String) -> Unit,
                placeholder: String,
                modifier: Modifier = Modifier,
                onClear: (() -> Unit)? = null) {
    // Set by onFocusChanged and read when deciding whether to draw the placeholder; remember keeps
    // it across recompositions.
    var focused by remember { mutableStateOf(false) }
    // The same remembered instance must be attached to the field through the
    // bringIntoViewRequester modifier below, otherwise bringIntoView has nothing to scroll to.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    // May be null where no software keyboard controller is available, which is why the hide call
    // below uses a safe call.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    BasicTextField(
        value = value,
        onValueChange = {
            coroutineScope.launch {
                // bringIntoView is a suspend function, so it runs in the composition's coroutine
                // scope, and the edit is forwarded without waiting for the scroll.
                bringIntoViewRequester.bringIntoView()
            }
            onValueChange(it)
        },
        modifier = modifier
            .defaultMinSize(minHeight = 36.dp)
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusChanged {
                focused = it.isFocused
            }
            .background(
                color = AppTheme.colors.background.default,
                shape = AppTheme.shapes.search
            )
            .padding(horizontal = 8.dp),
        singleLine = true,
        textStyle = AppTheme.typography.body.regular.copy(color = AppTheme.colors.content.primary),
        cursorBrush = SolidColor(AppTheme.colors.content.accent),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions {
            // The Search action does not report a search to the caller; callers react through
            // onValueChange instead.
            softwareKeyboardController?.hide()
        },
        decorationBox = { innerTextField ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .size(16.dp),
                    painter = Icon2.Search.painter(),
                    contentDescription = null,
                    tint = AppTheme.colors.content.secondary
                )

                Spacer(Modifier.width(8.dp))

                // The placeholder shows only when the text is empty and the field is unfocused, so
                // tapping an empty field hides it before anything is typed. It is a sibling in the
                // Row, not an overlay on the inner field.
                if (value.isEmpty() && !focused) {
                    text(
                        text = placeholder,
                        color = AppTheme.colors.content.secondary,
                        style = AppTheme.typography.body.regular
                    )
                }

                // weight(1f) gives the text area the width left in the Row, which keeps the clear
                // button at the end.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    innerTextField()
                }

                // Shown only when onClear was supplied and the text is non-empty, so a null
                // onClear hides it entirely.
                AnimatedVisibility(
                    visible = onClear != null && value.isNotEmpty(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // A click calls onClear, and requireNotNull throws if it is null at that
                    // moment. The field never clears value itself, so emptying the text is up to
                    // that callback.
                    Image(
                        modifier = Modifier
                            .clickableRipple(false, onClick = { requireNotNull(onClear)() })
                            .size(16.dp),
                        painter = DefaultShape1.painter(),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(AppTheme.colors.content.secondary)
                    )
                }
            }
        }
    )
}
