/*
 * Declares storage for address search results: an observable stream, plus suspending save and
 * clear operations.
 */
package app.wallet3

import data.search.AddressSearchResult
import kotlinx.coroutines.flow.Flow

interface AddressSearchRepository {
    fun observeAddressSearchResults(): Flow<List<AddressSearchResult>>

    suspend fun saveAddressSearchResult(addressSearchResult: AddressSearchResult)

    suspend fun clearAddressSearch()
}
