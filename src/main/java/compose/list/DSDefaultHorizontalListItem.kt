/*
 * Lays out a vertical tile: a fixed 56dp box holds caller-supplied content anchored at its bottom
 * center, above a centered caption of at most two lines that ends in an ellipsis when it runs
 * longer.
 */
package compose.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

@Composable
fun DSDefaultHorizontalListItem(
    text: String,
    topContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.text.primary,
) {
    // The 12dp padding is chained after the caller's modifier, so the caller's modifiers wrap
    // outside it and any clickable or sized area they set includes the padding.
    Column(
        modifier = modifier.padding(
            horizontal = 12.dp,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed square gives topContent at most 56dp each way, and smaller content sits at the
        // bottom center, so the caption always starts the same distance below the tile's top.
        Box(
            modifier = Modifier.size(56.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            topContent()
        }
        // Qualified because the `text` parameter shadows the function name.
        app.text.text(
            text,
            modifier = Modifier.padding(top = 4.dp),
            color = color,
            style = AppTheme.typography.body.small.regular,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
