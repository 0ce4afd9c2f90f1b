/*
 * Shows a full-height error state with a title and a retry button, which calls the caller's
 * callback.
 */
package app.refunds

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import app.ui.error.ErrorEmptyState
import app.ui.error.ErrorEmptyStateCta

@Composable
internal fun InitialLoadingError(
    modifier: Modifier = Modifier,
    onRetryPressed: () -> Unit
) {
    // fillMaxHeight is added to the caller's modifier, so any size set by the caller comes first
    // in the chain.
    ErrorEmptyState(
        emojiIcon = "🌐",
        title = stringResource(StringResources.ResourceIds.initialLoadingErrorTitle),
        modifier = modifier.fillMaxHeight(),
        cta = ErrorEmptyStateCta(
            label = stringResource(StringResources.ResourceIds.retry),
            onClicked = onRetryPressed
        )
    )
}
