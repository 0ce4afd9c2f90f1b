/*
 * Shows a MealVoucherLargeCollection as a large carousel and forwards taps to host lambdas. An
 * item tap hands a String to onNavigateToCharityDetail, and the see-all action calls
 * onNavigateToCharitiesList.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.charity3.MealVoucherCollectionLargeCarousel
import app.coreui.utils.ComposeViewHolder
import app.operations.MealVoucherLargeCollection

class MealVoucherLargeCollectionViewHolder(
        context: Context,
        private val onNavigateToCharityDetail: (String) -> Unit,
        private val onNavigateToCharitiesList: () -> Unit,
) : ComposeViewHolder<MealVoucherLargeCollection>(context) {

    @Composable
    override fun renderContent(item: MealVoucherLargeCollection) {
        MealVoucherCollectionLargeCarousel(
                items = item.items,
                onItemClicked = onNavigateToCharityDetail,
                onSeeAllClicked = onNavigateToCharitiesList,
        )
    }
}
