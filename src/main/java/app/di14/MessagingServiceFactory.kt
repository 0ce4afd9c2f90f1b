/*
 * Creates the UserNeoFeaturesRepository.FeaturesApi implementation from the Retrofit instance
 * qualified "NEOBANK". Its endpoints therefore resolve against that instance's base URL and use
 * its converters.
 */
package app.di14

import app.api.features.UserNeoFeaturesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object MessagingServiceFactory : Function2<Scope, ParametersHolder, UserNeoFeaturesRepository.FeaturesApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserNeoFeaturesRepository.FeaturesApi {
        return scope.get<Retrofit>(
            Retrofit::class,
            named("NEOBANK"),
            null
        ).create(UserNeoFeaturesRepository.FeaturesApi::class.java)
    }
}
