/*
 * Holds the composable lambdas passed to the portal list header's title and actions slots. They
 * live in an object, so every composition reuses the same instances.
 */
package app.portal.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme

internal object PortalListComposableSingletons {
    val titleComposable: @Composable (() -> Unit) = {
        text(text = stringResource(StringResources.ResourceIds.portal_list_title), style = AppTheme.typography.headings().medium(), color = AppTheme.colors.texts().primary())
    }

    /**
     * Renders nothing, so the header shows no actions.
     */
    val headerComposable: @Composable (RowScope.() -> Unit) = {}
}
