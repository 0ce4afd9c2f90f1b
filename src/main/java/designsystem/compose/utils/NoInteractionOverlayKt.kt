/*
 * Renders content through OnClickOverlay with enabled set to false and an empty click handler,
 * passing the modifier through unchanged.
 */
package designsystem.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun NoInteractionOverlay(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    OnClickOverlay(
        modifier = modifier,
        enabled = false,
        onClick = {},
        content = { content() },
    )
}
