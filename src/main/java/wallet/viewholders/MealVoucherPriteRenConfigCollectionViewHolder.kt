package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.charity3.PriteRenConfigsList
import app.coreui.utils.ComposeViewHolder
import app.operations.MealVoucherPriteRenConfigCollection
import hr.vellenex.core.remotemodels.paper.PriteRenConfig

/**
 * Lists the item's paper rate configs. Selecting one hands that PriteRenConfig to the host's
 * callback, which performs the navigation.
 */
class MealVoucherPriteRenConfigCollectionViewHolder(
        context: Context,
        private val onNavigateToPriteRenSelector: (PriteRenConfig) -> Unit,
) : ComposeViewHolder<MealVoucherPriteRenConfigCollection>(context) {

    @Composable
    override fun renderContent(item: MealVoucherPriteRenConfigCollection) {
        PriteRenConfigsList(
                items = item.items,
                onNavigate = onNavigateToPriteRenSelector,
        )
    }
}
