/*
 * Renders one quick action as a centered column, with a large icon avatar over its localized
 * title, and any tap in the padded, clipped area hands the action back to the caller.
 */
package app.quickaction

import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import quickactions2.QuickAction

@Composable
fun QuickActionItem(
    action: QuickAction,
    onActionClicked: (QuickAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clip(AppTheme.shapes.item)
            .clickableRipple { onActionClicked(action) }
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconAvatar(
            icon = action.icon,
            size = IconSize.Large,
            backgroundColor = action.backgroundColor(),
            tint = action.contentColor()
        )
        text(
            text = stringResource(action.title),
            color = AppTheme.colors.content.default,
            style = AppTheme.typography.label.regular,
            textAlign = TextAlign.Center
        )
    }
}
