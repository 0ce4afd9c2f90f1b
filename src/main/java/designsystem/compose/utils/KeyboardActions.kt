/*
 * Builds keyboard actions for text fields: Done hides the software keyboard and Next moves focus
 * forward. It also watches IME visibility and clears focus whenever the keyboard closes. This way
 * a field does not keep focus after the user dismisses the keyboard.
 */
package designsystem.compose.utils

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun rememberKeyboardActions(
    manager: FocusManager = LocalFocusManager.current,
    controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
): KeyboardActions {
    val imeVisible = WindowInsets.isImeVisible
    // The effect is keyed on visibility, so it reruns on each change. It also runs on first
    // composition, which clears focus if the keyboard starts hidden.
    LaunchedEffect(imeVisible) {
        if (!imeVisible) {
            manager.clearFocus()
        }
    }
    // This is remembered without keys, so the actions keep the manager and controller captured in
    // the first composition.
    return remember {
        KeyboardActions(
            onDone = {
                controller?.hide()
            },
            onNext = {
                manager.moveFocus(FocusDirection.Next)
            },
        )
    }
}
