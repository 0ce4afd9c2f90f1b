/*
 * Draws small pill-shaped chips that pair an icon with a label. One chip takes its colours from a
 * CashbackState, the other uses fixed accent colours. Both hand their colours to one private
 * layout, which draws nothing when the label is missing.
 */
package ui.operation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.operations.CashbackState
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import designsystem.drawables.AppDrawables as DrawableRes2
import app.text.text

@Composable
fun OperationCashbackChip(label: String?, cashbackWidget: CashbackState) {
    // Only the HIGHLIGHTED background drawable maps to the highlight colour; any other value falls
    // back to the primary background.
    val background = if (cashbackWidget.background == DrawableRes2.HIGHLIGHTED) {
        AppTheme.colors.background().highlight()
    } else {
        AppTheme.colors.background().primary()
    }
    // Label and icon colours arrive as colour resource ids on the state and are resolved here with
    // colorResource.
    OperationChip(
        label,
        colorResource(cashbackWidget.labelColor),
        Icon2.Cashback.instance,
        colorResource(cashbackWidget.iconTint),
        background
    )
}

@Composable
fun OperationRefundChip(label: String?) {
    // Label and icon share the accent foreground on a highlighted background, so this chip's look
    // never varies; only the label text changes.
    OperationChip(
        label = label,
        labelColor = AppTheme.colors.foreground().accent(),
        icon = Icon2.Refund.instance,
        iconTint = AppTheme.colors.foreground().accent(),
        background = AppTheme.colors.background().highlight()
    )
}

@Composable
private fun OperationChip(
    label: String?,
    labelColor: Color,
    icon: Icon2,
    iconTint: Color,
    background: Color,
    modifier: Modifier = Modifier
) {
    // A null or empty label emits nothing at all, not even the icon, so callers can pass an absent
    // label without checking it first.
    if (label.isNullOrEmpty()) return
    // Background comes before padding in the chain, so the circle-shaped colour also fills the
    // padded area; CircleShape on a wide row gives fully rounded ends.
    Row(
        modifier = modifier
            .background(background, CircleShape)
            .padding(horizontal = 4.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Absolute.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description marks the icon as decorative, so accessibility services
        // announce only the label.
        Icon(
            painter = icon.painter(),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = iconTint,
        )
        text(
            text = label,
            color = labelColor,
            style = AppTheme.typography.label().small()
        )
    }
}
