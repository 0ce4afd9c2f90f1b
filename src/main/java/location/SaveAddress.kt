package location

import app.wallet3.AddressSearchRepository
import data.search.AddressSearchResult
import hr.vellenex.core.remotemodels.activities.Address
import org.koin.core.context.GlobalContext

/**
 * Keeps a chosen gathering address in the address search history, so the place picker offers it
 * again. An address without a place id is not kept.
 */
suspend fun saveAddress(address: Address) {
    val id = address.id ?: return
    GlobalContext.get().get<AddressSearchRepository>()
        .saveAddressSearchResult(AddressSearchResult(id, address.name, address.city.orEmpty()))
}
