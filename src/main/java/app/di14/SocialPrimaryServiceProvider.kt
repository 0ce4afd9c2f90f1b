/*
 * Creates the celebrations API client from the SOCIAL Retrofit instance; PrimaryRepositoryFactory
 * resolves this API type.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.events.CelebrationsRepository
import retrofit2.Retrofit

internal object SocialPrimaryServiceProvider :
    Function2<Scope, ParametersHolder, CelebrationsRepository.CelebrationsApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CelebrationsRepository.CelebrationsApi {
        val retrofit = scope.get<Retrofit>(
            Retrofit::class,
            named("SOCIAL"),
            null
        )
        // Retrofit.create returns a proxy whose calls go through that instance's base URL and
        // converters.
        return retrofit.create(CelebrationsRepository.CelebrationsApi::class.java)
    }
}
