package app.di14

import Wg.b
import app.wallet3.UserLocationsApi
import app.wallet3.UserLocationsRepository
import places.data.PlacesRepository as LocationStorage

/**
 * A lambda cast to the function type, so results are declared as UserLocationsApi.
 */
val UserLocationsFactoryDefinition = {
        scope: Wg.a_2, params: Tg.a_2 -> UserLocationsRepository(scope.b(LocationStorage::class, null, null))
} as (Wg.a_2, Tg.a_2) -> UserLocationsApi
