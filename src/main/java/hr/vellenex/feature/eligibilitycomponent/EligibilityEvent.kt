/*
 * Requests the view model sends to the activity: close, clear the search for a merchant, or open
 * its details.
 */
package hr.vellenex.feature.eligibilitycomponent

import core.merchant.Merchant

sealed interface EligibilityEvent {
    class CloseRequested : EligibilityEvent
    class OpenMerchantDetails(val merchant: Merchant) : EligibilityEvent
    class ClearSearch(val merchant: Merchant) : EligibilityEvent
}
