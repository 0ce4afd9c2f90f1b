/*
 * Supplies two stateless composable lambdas for the eligibility search UI: a centered progress
 * spinner used as a lazy-list item, and sheet content that renders EligibilityScreen with fixed
 * state. Both take their colors from AppTheme during composition instead of from parameters, so
 * their look follows whatever theme is in scope.
 */
package eligibility.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.toast.SheetContentHost
import designsystem.theme.AppTheme
import hr.vellenex.feature.eligibilitycomponent.EligibilityScreen
import hr.vellenex.feature.eligibilitycomponent.SearchResultsState

/**
 * The lambdas are held as vals on an object, so every caller receives the same instance on each
 * composition.
 */
internal object EligibilityComposables {
    /**
     * The LazyItemScope receiver lets this lambda be handed straight to a lazy list's item slot.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    vertical = 16.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // The fixed 20dp size and 2dp stroke keep the spinner small inside the row's 16dp
            // vertical padding.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = AppTheme.colors.indicators().loading(),
                strokeWidth = 2.dp
            )
        }
    }

    // Screen with an empty, expanded result list and no-op callbacks.
    val scaffoldContent: @Composable SheetContentHost.() -> Unit = {
        val modifier: Modifier = Modifier.background(AppTheme.colors.surfaces().screen())
        EligibilityScreen(
            host = this,
            state = SearchResultsState(
                merchants = emptyList(),
                hasMore = true,
                isLoading = true
            ),
            message = null,
            event = null,
            onCancelClicked = {
            },
            onQueryChanged = {
            },
            onShowOnMapClicked = {
            },
            onMerchantSelected = {
            },
            onBenefitClicked = {
            },
            onFaqClicked = {
            },
            onLoadMoreClicked = {
            },
            modifier = modifier
        )
    }
}
