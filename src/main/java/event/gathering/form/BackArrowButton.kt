/*
 * Draws a back chevron icon centered in a box and calls onBackPressed when the icon is tapped.
 */
package event.gathering.form

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.Icon2

@Composable
fun BackArrowButton(modifier: Modifier = Modifier, onBackPressed: () -> Unit) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The click handler sits on the icon's own modifier, not the outer Box, so only the icon's
        // area responds to taps.
        IconAvatar(
            Icon2.ChevronLeft.instance,
            IconSize.Small,
            Modifier.clickableRipple(onClick = onBackPressed)
        )
    }
}
