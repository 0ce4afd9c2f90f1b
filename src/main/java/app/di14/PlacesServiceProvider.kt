/*
 * Creates the places API client from the Retrofit instance qualified as PLACES, so its calls use
 * that instance's base URL and settings.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import places.data.PlacesRepository
import retrofit2.Retrofit

internal object PlacesServiceProvider : Function2<Scope, ParametersHolder, PlacesRepository.PlacesApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlacesRepository.PlacesApi {
        val retrofit = scope.get<Retrofit>(Retrofit::class, named("PLACES"), null)
        return retrofit.create(PlacesRepository.PlacesApi::class.java)
    }
}
