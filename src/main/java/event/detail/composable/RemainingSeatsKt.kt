/*
 * Draws a full-width banner 32dp tall, with the remaining-seats text centered on a rounded
 * background. The background and text colors both come from the same criticism value, so they
 * change together.
 */
package event.detail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.eventdetail.RemainingSeats
import app.text.text
import designsystem.theme.AppTheme

@Composable
fun RemainingSeats(
    remainingSeats: RemainingSeats,
    modifier: Modifier = Modifier
) {
    Box(
        modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(remainingSeats.criticism.backgroundColor(), AppTheme.shapes.medium),
        contentAlignment = Alignment.Center
    ) {
        // maxLines = 1 keeps long text on a single line inside the fixed 32dp height.
        text(
            text = remainingSeats.text,
            color = remainingSeats.criticism.contentColor(),
            style = AppTheme.typography.body.medium.regular,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
