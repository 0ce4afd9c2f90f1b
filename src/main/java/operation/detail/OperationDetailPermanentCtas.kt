/*
 * Renders a list of tappable call-to-action rows inside one bordered card. The public composable
 * clips and outlines a column with the theme's card shape, then emits one private row per entry,
 * with dividers between them. Each row sends taps to its entry's onClick and shows the entry's
 * icon, its title filling the spare width, and a trailing chevron. An empty list gives only the
 * empty bordered column.
 */
package operation.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import app.text.Text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun OperationDetailPermanentCtas(
    ctas: List<OperationDetailPermanentCta>,
    modifier: Modifier = Modifier,
) {
    val shape = AppTheme.shapes.card
    // Clip and border use the same shape, so the content, including row ripples, is cut to the
    // same corners the outline draws.
    Column(
        modifier = modifier
            .clip(shape)
            .border(1.dp, AppTheme.colors.border.divider, shape)
    ) {
        // Example: three entries give lastIndex 2, so dividers follow indices 0 and 1 and there
        // are two dividers in total.
        ctas.forEachIndexed { index, cta ->
            OperationDetailPermanentCtasItem(cta)
            // Divider only between items, not after the last one
            if (index < ctas.lastIndex) {
                HorizontalDivider(color = AppTheme.colors.border.divider)
            }
        }
    }
}

@Composable
private fun OperationDetailPermanentCtasItem(cta: OperationDetailPermanentCta) {
    // clickableRipple comes before padding, so the whole padded row is the touch target and ripple
    // area, not just the inner content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableRipple(onClick = cta.onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Absolute.spacedBy(16.dp),
    ) {
        IconAvatar(
            icon = cta.icon,
            size = IconSize.Tiny,
            tint = Color.Unspecified,
        )
        Text(
            modifier = Modifier.weight(1f),
            text = cta.title,
            style = AppTheme.typography.body.list.title,
            color = AppTheme.colors.text.primary,
        )
        Image(
            modifier = Modifier.size(16.dp),
            painter = Icon2.ChevronRight.painter(),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                color = AppTheme.colors.content.icon
            )
        )
    }
}
