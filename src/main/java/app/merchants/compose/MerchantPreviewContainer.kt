/*
 * Shows the compact preview card of the selected merchant and also reacts to the view model's
 * effects. When the latest effect is an ImageSource.Url, it builds an intent through the
 * Koin-injected Navigator and starts an authenticated web view for that URL.
 */
package app.merchants.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.places.ImageSource
import app.places.EvviNoViewModel
import app.navigation.AuthenticatedWebView
import app.navigation.Navigator
import org.koin.compose.koinInject

@Composable
fun MerchantPreviewContainer(
    viewModel: EvviNoViewModel,
    modifier: Modifier = Modifier,
) {
    val navigator: Navigator = koinInject()
    val context = LocalContext.current
    val mapActionFlow = viewModel.effects.collectAsStateWithLifecycle(null)

    val action = mapActionFlow.value
    val selected = viewModel.selectedMerchant.collectAsStateWithLifecycle().value
    // Keyed on the effect value, this runs only when that value changes, so recomposition does not
    // reopen the page. The initial null matches no case.
    LaunchedEffect(action) {
        if (action is ImageSource.Url) {
            val intent = navigator.intentFor(AuthenticatedWebView(action.url))
            context.startActivity(intent)
        }
    }
    // Placed after the effect is registered, this still throws when no merchant is selected.
    val merchant = requireNotNull(selected)
    // Remembered per view model so the preview receives stable callbacks across recompositions.
    val onPreviewClick = remember(viewModel) { viewModel::onMerchantOpened }
    val onFavorite = remember(viewModel) { viewModel::onMerchantFavoriteToggled }
    val onBenefit = remember(viewModel) { viewModel::onMerchantBenefitClicked }
    MerchantPreview(
        merchant,
        onPreviewClick,
        onFavorite,
        onBenefit,
        modifier,
    )
}
