/*
 * Draws a list section header as full-width, small, secondary-colored text; the String overload
 * wraps its argument in an AnnotatedString and delegates, so both overloads share one style.
 */
package compose.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme

@Composable
fun DSDefaultListSection(
    title: AnnotatedString,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth comes before padding, so the 20dp and 8dp padding lies inside the full width.
    text(
        text = title,
        color = AppTheme.colors.text.secondary,
        style = AppTheme.typography.body.small.regular,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
    )
}

@Composable
fun DSDefaultListSection(
    title: String,
    modifier: Modifier = Modifier,
) {
    DSDefaultListSection(
        title = AnnotatedString(title),
        modifier = modifier,
    )
}
