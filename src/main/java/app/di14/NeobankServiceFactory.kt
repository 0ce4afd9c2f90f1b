/*
 * Creates the PotRepository.PotApi implementation from the Retrofit instance qualified "NEOBANK",
 * so its endpoints share that instance's base URL and converters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import app.pot.remote.PotRepository
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object NeobankServiceFactory : Function2<Scope, ParametersHolder, PotRepository.PotApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PotRepository.PotApi {
         return scope.get<Retrofit>(
            Retrofit::class,
            named("NEOBANK"),
            null
        ).create(PotRepository.PotApi::class.java)
    }
}
