package app.di14

import parameter.ParametersHolder
import app.pot.remote.PotRepository
import qualifier.QualifierFactory
import retrofit2.Retrofit
import scope.Scope

internal object NeobankServiceFactory : Function2<Scope, ParametersHolder, PotRepository.PotApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PotRepository.PotApi {
         // PotApi is created from the "NEOBANK" Retrofit, so it shares that instance's base URL
         // and converters.
         return scope.get<Retrofit>(
            Retrofit::class,
            QualifierFactory.named("NEOBANK"),
            null
        ).create(PotRepository.PotApi::class.java)
    }
}
