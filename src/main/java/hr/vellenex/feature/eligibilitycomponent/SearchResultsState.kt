/*
 * Holds the merchant search results shown so far, whether another page exists, and whether a
 * request is running.
 */
package hr.vellenex.feature.eligibilitycomponent

import core.merchant.Merchant

data class SearchResultsState(
    val merchants: List<Merchant>,
    val hasMore: Boolean,
    val isLoading: Boolean = false
) {
    companion object {
        val EMPTY = SearchResultsState(
            merchants = emptyList(),
            hasMore = false,
        )
    }
}
