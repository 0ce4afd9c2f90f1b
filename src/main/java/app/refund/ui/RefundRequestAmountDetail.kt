/*
 * Lays out a coloured chip beside a title, with an optional subtitle stacked below the title and 8
 * dp between chip and text.
 */
package app.refund.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.text.Text
import designsystem.theme.AppTheme

/**
 * The chip colours pass straight through to Chip, and the caller's modifier applies only to the
 * outer Row.
 */
@Composable
fun RefundRequestAmountDetail(
    title: String,
    chipBackground: Color,
    chipContent: Color,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
) {
    // Top alignment keeps the chip level with the title instead of centred when a subtitle makes
    // the column taller.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
        modifier = modifier,
    ) {
        Chip(color = chipBackground, contentColor = chipContent)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                Text(
                    text = title,
                    color = AppTheme.colors.text.onSurfaceHigh,
                    style = AppTheme.typography.body.medium.regular,
                )
                if (subtitle != null) {
                    // When subtitle is null, no second text is emitted; otherwise it sits under
                    // the title in medium-emphasis colour and a smaller style.
                    Text(
                        text = subtitle,
                        color = AppTheme.colors.text.onSurfaceMedium,
                        style = AppTheme.typography.bodySmall,
                    )
                }
            },
        )
    }
}
