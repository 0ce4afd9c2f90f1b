/*
 * Adapts a merchant callback into onMerchantOpened on the view model, handing over the chosen
 * merchant unchanged.
 */
package hr.vellenex.map

import core.merchant.Merchant
import app.places.EvviNoViewModel

internal class MerchantSelectedReference(
    private val viewModel: EvviNoViewModel
) : (Merchant) -> Unit {

    override fun invoke(p1: Merchant) {
        handleMerchantSelected(p1)
    }

    fun handleMerchantSelected(p1: Merchant) {
        viewModel.onMerchantOpened(p1)
    }
}
