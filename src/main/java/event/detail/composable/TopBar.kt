/*
 * Draws a full-width top bar with a back chevron at the start and an optional action icon at the
 * end. Both icons are small IconAvatar views stacked in one Box. Each icon gets a ripple click
 * that calls its own handler.
 */
package event.detail.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.ThemeTokens

@Composable
fun TopBar(
    endIcon: designsystem.theme.Icon2?,
    onEndClick: (() -> Unit)?,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The status bar inset is applied before the 20dp horizontal and 8dp vertical padding, so that
    // padding sits below the status bar.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(
                horizontal = 20.dp,
                vertical = 8.dp,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        IconAvatar(
            icon = ThemeTokens.Icon2.ChevronLeft,
            size = IconSize.Small,
            modifier = Modifier
                .align(Alignment.TopStart)
                .clickableRipple(onClick = onBackPressed),
        )
        // The end icon is shown only when both the icon and its click handler are given
        if (endIcon != null && onEndClick != null) {
            // Placed at TopEnd of the same Box, across from the back chevron.
            IconAvatar(
                icon = endIcon,
                size = IconSize.Small,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clickableRipple(onClick = onEndClick),
            )
        }
    }
}
