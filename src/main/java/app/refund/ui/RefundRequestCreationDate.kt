/*
 * Shows a creation timestamp as small secondary text, formatted as the month name, the day and a
 * four-digit year in the device's default locale.
 */
package app.refund.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.text.Text
import designsystem.theme.AppTheme
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

@Composable
fun RefundRequestCreationDate(
    createdAt: OffsetDateTime,
    modifier: Modifier = Modifier
) {
    // Remembered so the pattern is not parsed again on each recomposition; a later change to the
    // default locale shows only after this leaves and re-enters composition.
    val formatter = remember {
        DateTimeFormatter
            .ofPattern("MMMM d, yyyy")
            .withLocale(Locale.getDefault())
    }
    Text(
        text = formatter.format(createdAt),
        modifier = modifier,
        color = AppTheme.colors.text.secondary,
        style = AppTheme.typography.body.small.regular
    )
}
