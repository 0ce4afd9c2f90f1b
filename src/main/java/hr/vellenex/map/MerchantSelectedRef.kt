/*
 * Adapts a view model into a merchant callback, so invoking it with a merchant reports that
 * merchant as opened.
 */
package hr.vellenex.map

import app.places.EvviNoViewModel
import core.merchant.Merchant

internal class MerchantSelectedRef(private val receiver: EvviNoViewModel) : (Merchant) -> Unit {
    fun selectMerchant(it: Merchant) {
        receiver.onMerchantOpened(it)
    }

    /**
     * This delegates to selectMerchant, so calling the function type and calling selectMerchant
     * directly behave the same.
     */
    override fun invoke(p0: Merchant) {
        selectMerchant(p0)
    }
}
