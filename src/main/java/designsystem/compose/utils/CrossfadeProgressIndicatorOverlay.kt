/*
 * Crossfades between a centered DSLoader and the given content when isLoading flips, with both
 * placed in one Box that takes the modifier.
 */
package designsystem.compose.utils

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun CrossfadeProgressIndicatorOverlay(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // This branches on the lambda's state so the outgoing view keeps rendering while it fades.
    Crossfade(targetState = isLoading) { state ->
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            if (state) {
                DSLoader()
            } else {
                if (!state) {
                    content()
                }
            }
        }
    }
}
