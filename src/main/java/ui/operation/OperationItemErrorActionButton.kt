/*
 * Draws an outlined, rounded, clickable row that pairs a small icon avatar with a one-line label.
 * A single backgroundColor fills the avatar and also colors the label, so the two always match.
 */
package ui.operation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun OperationItemErrorActionButton(
    title: String,
    icon: Icon2,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.button.value,
) {
    // Clipping comes before clickableRipple so the ripple stays inside the rounded shape. The
    // border is added before padding, so it wraps the padded content.
    Row(
        modifier = modifier
            .clip(AppTheme.shapes.medium)
            .clickableRipple(onClick = onClick)
            .border(
                width = 1.dp,
                color = AppTheme.colors.outline.main,
                shape = AppTheme.shapes.medium
            )
            .padding(start = 4.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is always tinted white, so backgroundColor must contrast with white for it to
        // stay visible.
        IconAvatar(
            icon = icon,
            size = IconSize.Micro,
            tint = Color.White,
            backgroundColor = backgroundColor
        )

        // The label is held to one line, and a long title ends in an ellipsis instead of making
        // the row taller.
        text(
            text = title,
            style = AppTheme.typography.labelMedium,
            color = backgroundColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
