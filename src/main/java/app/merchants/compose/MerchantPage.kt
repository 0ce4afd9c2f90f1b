/*
 * Shows the full merchant screen for the merchant currently selected in the view model. It reads
 * that merchant and the latest event from the view model's flows, collected only while the
 * lifecycle is active, and hands both to the shared merchant screen. Each user action is routed
 * back to a view-model method, except show-on-map, which goes to the caller's callback.
 */
package app.merchants.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.places.EvviNoViewModel
import core.merchant.Merchant
import feature.merchant.ui.MerchantPage as merchantScreen
import ui.tracking.TrackScreen

@Composable
fun MerchantPage(
    viewModel: EvviNoViewModel,
    showAll: Boolean = false,
    onMerchantClick: (Merchant) -> Unit = {}
) {
    // requireNotNull throws if no merchant is selected, so this page must only be shown after a
    // selection exists.
    val selected = requireNotNull(viewModel.selectedMerchant.collectAsStateWithLifecycle().value)
    // Starts as null until the events flow emits.
    val action = viewModel.events.collectAsStateWithLifecycle(null).value
    TrackScreen("map_merchant")
    // Keying on viewModel reuses the same method references across recompositions until the view
    // model changes.
    val onFavorite = remember(viewModel) { viewModel::onMerchantFavoriteToggled }
    val onSharedClick = remember(viewModel) { viewModel::onMerchantShared }
    val onPrecise = remember(viewModel) { viewModel::onMerchantBenefitClicked }
    val onFaqLinkClick = remember(viewModel) { viewModel::onFaqClicked }
    val onReportMerchant = remember(viewModel) { viewModel::onMerchantReported }
    val onReportReasonPicked = remember(viewModel) { viewModel::onMerchantReportReasonPicked }
    // showAll is forwarded as isOpen.
    merchantScreen(
        merchant = selected,
        action = action,
        isOpen = showAll,
        onShowOnMapClicked = onMerchantClick,
        onBenefitClicked = onPrecise,
        onFaqClicked = onFaqLinkClick,
        onSuggestEditClicked = onReportMerchant,
        onSuggestEditReasonClicked = onReportReasonPicked,
        onShareClicked = onSharedClick,
        onFavoriteClicked = onFavorite,
    )
}
