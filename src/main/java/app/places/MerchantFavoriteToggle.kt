/*
 * Builds a copy of a merchant with its favorite flag flipped.
 */
package app.places

import core.merchant.Merchant

internal class MerchantFavoriteToggle(private val merchant: Merchant) : (Merchant) -> Merchant {
    /**
     * The flag is negated from the captured merchant, not from current, so applying it twice gives
     * the same result.
     */
    override fun invoke(current: Merchant): Merchant =
        current.copy(isFavorite = !merchant.isFavorite)
}
