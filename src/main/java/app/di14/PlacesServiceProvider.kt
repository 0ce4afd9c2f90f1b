package app.di14

import Wg.b
import places.data.PlacesRepository
import retrofit2.Retrofit

internal object PlacesServiceProvider : Function2<Wg.a_2, Tg.a_2, PlacesRepository.PlacesApi> {
    override fun invoke(scope: Wg.a_2, parameters: Tg.a_2): PlacesRepository.PlacesApi {
        // Qualified "PLACES" rather than "SOCIAL"; PlacesApi calls follow that Retrofit's base
        // URL.
        val retrofit = scope.b<Retrofit>(Retrofit::class, Ug.b_2.c("PLACES"), null)
        return retrofit.create(PlacesRepository.PlacesApi::class.java)
    }
}
