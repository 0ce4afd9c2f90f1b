package designsystem.compose.utils

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Draws [content] and, while [isLoading], a loader over it on a layer that takes every touch, so
 * the content can't be used until loading ends.
 */
@Composable
fun LoadingOverlay(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        content()
        if (isLoading) {
            Box(Modifier.matchParentSize().pointerInput(Unit) { detectTapGestures { } })
            DSLoader()
        }
    }
}
