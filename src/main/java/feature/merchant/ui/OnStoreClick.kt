/*
 * Binds one merchant to a callback as a no-argument store click action.
 */
package feature.merchant.ui

import core.merchant.Merchant

class OnStoreClick(
    private val onClick: (Merchant) -> Unit,
    private val merchant: Merchant,
) : () -> Unit {

    override fun invoke() {
        onClick.invoke(merchant)
    }
}
