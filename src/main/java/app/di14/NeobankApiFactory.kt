package app.di14

import parameter.ParametersHolder
import qualifier.QualifierFactory
import app.remote.CardWalletRepository
import retrofit2.Retrofit
import scope.Scope

internal object NeobankApiFactory : Function2<Scope, ParametersHolder, CardWalletRepository.WalletsApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardWalletRepository.WalletsApi {
         // Resolves through the Retrofit bound as "NEOBANK", so WalletsApi calls share that
         // instance's base URL and configuration.
         return scope.get<Retrofit>(
            Retrofit::class,
            QualifierFactory.named("NEOBANK"),
            null
        ).create(CardWalletRepository.WalletsApi::class.java)
    }
}
