/*
 * Wraps the address search DAO so recent search results can be saved, cleared and observed through
 * the repository interface.
 */
package app.wallet3

import data.search.AddressSearchDao
import data.search.AddressSearchResult

class AddressSearchRepositoryImpl(
    private val dao: AddressSearchDao,
) : AddressSearchRepository {

    /**
     * Obtained once at construction, so every observer shares this same flow.
     */
    private val addressSearchResults = dao.observeRecent()

    override suspend fun clearAddressSearch() {
        dao.deleteAll()
    }

    override suspend fun saveAddressSearchResult(addressSearchResult: AddressSearchResult) {
        dao.insert(addressSearchResult)
    }

    override fun observeAddressSearchResults() = addressSearchResults
}
