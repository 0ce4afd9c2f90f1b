/*
 * Sets the contract the activity binds to. It declares a StateFlow of search results, SharedFlows
 * of one-off events and merchant action messages, and a handler for each UI callback. Subclasses
 * provide the flows and their behaviour.
 */
package hr.vellenex.feature.eligibilitycomponent

import androidx.lifecycle.ViewModel
import core.merchant.Merchant
import core.merchant.MerchantAction
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class EligibilityViewModel : ViewModel() {

    abstract val state: StateFlow<SearchResultsState>
    abstract val events: SharedFlow<EligibilityEvent>
    abstract val messages: SharedFlow<MerchantAction>

    abstract fun onCancelClicked()
    abstract fun onQueryChanged(query: String)
    abstract fun onMerchantSelected(merchant: Merchant)
    abstract fun onShowOnMapClicked(merchant: Merchant)
    abstract fun onBenefitClicked(merchant: Merchant)
    abstract fun onFaqClicked(faq: Merchant.Links.Faq)
    abstract fun onLoadMoreClicked()
}
