package app.di14

import Wg.b
import places.data.PlacesRepository as PlacesClient
import app.wallet3.PlacesRepository
import app.wallet3.PlacesRepositoryImpl

object AdapterSourceFactory : (Wg.a_2, Tg.a_2) -> PlacesRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): PlacesRepository {
        // Exposed only as PlacesRepository, and holder is never read.
        return PlacesRepositoryImpl(
            scope.b(PlacesClient::class, null, null)
        )
    }
}
