package designsystem.compose.utils

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Draws [content] under a layer that takes every touch: the content itself gets none, and a tap
 * on it calls [onClick] while [enabled].
 */
@Composable
fun OnClickOverlay(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Box(modifier) {
        content()
        Box(Modifier.matchParentSize().pointerInput(enabled, onClick) { detectTapGestures { if (enabled) onClick() } })
    }
}
