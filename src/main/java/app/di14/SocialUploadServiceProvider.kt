/*
 * Creates the home upload API client from the SOCIAL Retrofit instance; UploadRepositoryFactory
 * resolves this API type.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import home.HomeService
import retrofit2.Retrofit

internal object SocialUploadServiceProvider :
    Function2<Scope, ParametersHolder, HomeService.Api> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): HomeService.Api {
        val retrofit = scope.get<Retrofit>(
            Retrofit::class,
            named("SOCIAL"),
            null
        )
        // Each invocation builds a new proxy, and how often that happens depends on how the
        // definition is registered.
        return retrofit.create(HomeService.Api::class.java)
    }
}
