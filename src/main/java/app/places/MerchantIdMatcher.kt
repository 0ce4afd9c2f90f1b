/*
 * Predicate that matches merchants by uuid value against a captured merchant.
 */
package app.places

import core.merchant.Merchant

internal class MerchantIdMatcher(private val merchant: Merchant) : (Merchant) -> Boolean {
    override fun invoke(it: Merchant): Boolean =
        Merchant.Uuid.valueEquals(it.uuid, merchant.uuid)
}
