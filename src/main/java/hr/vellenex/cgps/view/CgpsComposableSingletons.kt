/*
 * Holds composable lambdas as single shared instances, so list item headers, separators, a section
 * badge and two previews reuse the same objects instead of new ones on each composition. The
 * previews feed fixed data and no-op callbacks into screenContent and cgpsCardAcceptation.
 */
package hr.vellenex.cgps.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme
import notifications.model.NotificationType

object CgpsComposableSingletons {
    internal val itemHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        text(
            stringResource(ResourceIds.allBenefitsAccessForSocial),
            modifier = Modifier.padding(horizontal = 20.dp),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.body.regular
        )
    }
    internal val itemSeparatorLambda: @Composable LazyItemScope.() -> Unit = {
        itemSpacer()
    }
    internal val sectionHeaderLambda: @Composable () -> Unit = {
        badgeNotAvailable()
    }
    /**
     * Ten Feature items cycle through the NotificationType entries by index modulo their count,
     * with the flag false where the index divides by three (0, 3, 6, 9); a trailing Hidden entry
     * brings the list to eleven items.
     */
    internal val previewListLambda: @Composable () -> Unit = {
        val items = NotificationType
            .entries
            .run {
                (0..9)
                    .map { CGPSViewModel.FeatureState.Feature(this[it % this.size], it % 3 != 0) } +
                        CGPSViewModel.FeatureState.Hidden
            }
        screenContent(
            state = CGPSViewModel.ViewState.Loaded(
                items = items,
                url = "www.cgps.example"
            ),
            onAcceptClick = { },
            onCheckClick = { }
        )
    }
    /**
     * Both callbacks do nothing, so the card is only rendered, never acted on.
     */
    internal val previewButtonsLambda: @Composable () -> Unit = {
        cgpsCardAcceptation(
            onCheckClick = { },
            onAcceptClick = { }
        )
    }
}
