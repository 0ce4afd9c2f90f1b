/*
 * Builds AddressSearchRepository as an AddressSearchRepositoryImpl around data.search's
 * AddressSearchDao; the alias LocationStorage here names a different type from the one
 * UserLocationsFactoryDefinition aliases the same way.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wallet3.AddressSearchRepository
import app.wallet3.AddressSearchRepositoryImpl
import data.search.AddressSearchDao as LocationStorage

object WrapperSourceFactory : (Scope, ParametersHolder) -> AddressSearchRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): AddressSearchRepository {
        // Asks for the address-search DAO, and holder is never read.
        return AddressSearchRepositoryImpl(
            scope.get(LocationStorage::class, null, null),
        )
    }
}
