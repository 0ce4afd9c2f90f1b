/*
 * Renders a full-width row with the update title beside a small update button, centred vertically
 * with 12dp between them. The row holds no state, and a tap goes straight to onUpdateClicked.
 */
package app.update2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize2
import cta.DSButton

/** The home banner that offers the app update; the modal (AppUpdateModal) offers it with a reminder. */
@Composable
fun appUpdateBanner(
    onUpdateClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the title take all the width the button leaves, so a long title wraps
        // rather than pushing the button out of the row.
        text(text = stringResource(StringResources.update_app_title), modifier = Modifier.weight(1f))
        DSButton(text = stringResource(StringResources.update_now), size = ButtonSize2.Small, onClick = onUpdateClicked)
    }
}
