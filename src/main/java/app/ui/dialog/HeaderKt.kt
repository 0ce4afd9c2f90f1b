/*
 * Renders a dialog header from a HeaderSettings value: a 40 dp box holding the emoji, with the
 * title beneath it. Both parts stack from the top in a column that fills the available width and
 * centers its children horizontally, so the emoji box and title line up on one vertical axis.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.engagement.selection.HeaderSettings
import app.text.text
import app.ui.common.coloredBackground
import designsystem.theme.AppTheme

@Composable
fun Header(headerSettings: HeaderSettings, modifier: Modifier = Modifier) {
    // The caller's modifier applies only to this column, with fillMaxWidth chained after it; the
    // inner box and texts start from fresh Modifier chains.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .coloredBackground(AppTheme.colors.surface.secondary),
            contentAlignment = Alignment.Center,
        ) {
            // The emoji is passed as ordinary text and centered both by the box alignment and by
            // TextAlign.
            text(
                headerSettings.emoji,
                color = AppTheme.colors.content.primary,
                textAlign = TextAlign.Center,
            )
        }
        // The 8 dp top padding is the only spacing between the emoji box and the title.
        text(
            headerSettings.title,
            modifier = Modifier.padding(top = 8.dp),
            style = AppTheme.typography.heading.small,
            color = AppTheme.colors.content.primary,
        )
    }
}
