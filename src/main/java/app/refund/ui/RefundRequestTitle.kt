/*
 * Shows a title as medium title text in the primary color, the same style the decline reason label
 * uses.
 */
package app.refund.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.text.Text
import designsystem.theme.AppTheme

@Composable
fun RefundRequestTitle(
    title: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = title,
        modifier = modifier,
        color = AppTheme.colors.text.primary,
        style = AppTheme.typography.title.medium
    )
}
