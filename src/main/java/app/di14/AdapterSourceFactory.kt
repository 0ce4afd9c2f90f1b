/*
 * Supplies Koin with the wallet PlacesRepository by wrapping the places.data PlacesRepository,
 * imported as PlacesClient, in PlacesRepositoryImpl; the holder parameters are ignored.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import places.data.PlacesRepository as PlacesClient
import app.wallet3.PlacesRepository
import app.wallet3.PlacesRepositoryImpl

object AdapterSourceFactory : (Scope, ParametersHolder) -> PlacesRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): PlacesRepository {
        return PlacesRepositoryImpl(
            scope.get(PlacesClient::class, null, null)
        )
    }
}
