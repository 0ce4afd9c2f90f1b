/*
 * Exposes UserLocationsApi through a top-level lambda that wraps the places.data PlacesRepository,
 * aliased LocationStorage here, in a UserLocationsRepository.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wallet3.UserLocationsApi
import app.wallet3.UserLocationsRepository
import places.data.PlacesRepository as LocationStorage

val UserLocationsFactoryDefinition = {
        scope: Scope, params: ParametersHolder -> UserLocationsRepository(scope.get(LocationStorage::class, null, null))
} as (Scope, ParametersHolder) -> UserLocationsApi
