package app.di14

import Wg.b
import app.wallet3.AddressSearchRepository
import app.wallet3.AddressSearchRepositoryImpl
import data.search.AddressSearchDao as LocationStorage

object WrapperSourceFactory : (Wg.a_2, Tg.a_2) -> AddressSearchRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): AddressSearchRepository {
        // Asks for the address-search DAO, and holder is never read.
        return AddressSearchRepositoryImpl(
            scope.b(LocationStorage::class, null, null),
        )
    }
}
