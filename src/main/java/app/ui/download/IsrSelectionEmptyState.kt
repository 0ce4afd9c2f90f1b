/*
 * Shows a fixed empty state for Isr selection: a download emoji with a localized title and
 * message.
 */
package app.ui.download

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.ui.error.ErrorEmptyState

@Composable
fun IsrSelectionEmptyState(modifier: Modifier = Modifier) {
    // Padding follows the caller's modifier, so it sits inside whatever the caller sets.
    ErrorEmptyState(
        modifier = modifier.padding(horizontal = 40.dp, vertical = 10.dp),
        emojiIcon = "📥",
        title = stringResource(id = StringResources.isrSelectionTitle),
        description = stringResource(id = StringResources.isrSelectionMessage),
    )
}
