/*
 * Builds the cards screen header and its two icon controls. Header lays out, in one row, an
 * optional leading slot, the cards title tinted with the given color and an optional trailing slot
 * pushed to the right edge. AddCardButton and BackIcon are clickable icons sized to suit those
 * slots. Every click goes straight to the caller's lambda, with no state held here.
 */
package activation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape5
import designsystem.theme.Icon2

/**
 * The ripple click is added after the caller's modifier, so anything the caller chains sits
 * outside the clickable area.
 */
@Composable
fun AddCardButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    IconAvatar(
        icon = DefaultShape5,
        size = IconSize.Small,
        modifier = modifier.clickableRipple(onClick = onClick),
        tint = AppTheme.colors.content.primary
    )
}

@Composable
fun BackIcon(
    tint: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The ripple is unbounded with a 20dp radius, so its feedback spreads past the 24dp icon. With
    // a null contentDescription, accessibility services read no label.
    Image(
        painter = Icon2.ChevronLeft.painter(),
        modifier = modifier.clickableRipple(bounded = false, radius = 20.dp, onClick = { onClick() })
            .size(24.dp),
        colorFilter = ColorFilter.tint(tint),
        contentDescription = null
    )
}

@Composable
fun Header(
    color: Color,
    modifier: Modifier = Modifier,
    slotOne: @Composable RowScope.() -> Unit = {},
    slotTwo: @Composable RowScope.() -> Unit = {}
) {
    // spacedBy(8.dp) puts 8dp between each emitted child. A slot that emits nothing adds no gap.
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        slotOne()

        text(
            text = stringResource(ResourceIds.cards_title),
            color = color,
            style = AppTheme.typography.title.medium
        )

        // Row measures its children in order, so this fillMaxWidth row takes only the width left
        // after slotOne and the title. Arrangement.End then pins slotTwo's content to the right
        // edge.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            slotTwo()
        }
    }
}
