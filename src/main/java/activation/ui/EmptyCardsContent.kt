/*
 * Shows the empty-cards state: an emoji and the localized empty message.
 */
package activation.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources.ResourceIds
import app.ui.error.ErrorEmptyState

@Composable
fun EmptyCardsContent(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is extended with fillMaxSize, so this state always stretches over all
    // the space its parent offers.
    ErrorEmptyState(
        "🙈",
        stringResource(ResourceIds.cards_empty_message),
        modifier.fillMaxSize(),
        true
    )
}
