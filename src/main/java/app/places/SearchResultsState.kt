/*
 * Merchants and addresses returned by one search.
 */
package app.places

import core.merchant.Merchant

data class SearchResultsState(
    val merchants: List<Merchant>,
    val addresses: List<Address2>,
)
