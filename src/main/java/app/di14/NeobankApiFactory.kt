/*
 * Creates the CardWalletRepository.WalletsApi implementation from the Retrofit instance qualified
 * "NEOBANK", so its endpoints share that instance's base URL, client and converters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import app.remote.CardWalletRepository
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object NeobankApiFactory : Function2<Scope, ParametersHolder, CardWalletRepository.WalletsApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardWalletRepository.WalletsApi {
         return scope.get<Retrofit>(
            Retrofit::class,
            named("NEOBANK"),
            null
        ).create(CardWalletRepository.WalletsApi::class.java)
    }
}
