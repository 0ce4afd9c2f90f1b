/*
 * Renders a status pill: the title sits on a chip-shaped fill, and its text color is derived from
 * that fill so it stays readable.
 */
package app.refund.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.designsystem.color.contentColorFor
import app.text.Text
import designsystem.theme.AppTheme

@Composable
fun RefundRequestStatus(
    title: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    // The background is applied before the padding, so the 8 by 4 dp inset lies inside the colored
    // chip.
    Text(
        text = title,
        modifier = modifier
            .background(color = backgroundColor, shape = AppTheme.shapes.chip)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = contentColorFor(backgroundColor),
        style = AppTheme.typography.body.small.regular
    )
}
