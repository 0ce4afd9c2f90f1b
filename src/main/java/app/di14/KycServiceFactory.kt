/*
 * Creates the CharityRepository.CharityApi implementation from the Retrofit instance qualified
 * "NEOBANK", so its endpoints resolve against that instance's base URL and use its converters.
 */
package app.di14

import app.charity.CharityRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object KycServiceFactory : Function2<Scope, ParametersHolder, CharityRepository.CharityApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CharityRepository.CharityApi {
        return scope.get<Retrofit>(
            Retrofit::class,
            named("NEOBANK"),
            null
        ).create(CharityRepository.CharityApi::class.java)
    }
}
