package app.di14

import parameter.ParametersHolder
import qualifier.QualifierFactory
import retrofit2.Retrofit
import scope.Scope
import app.bramedex.BrameDexRepository

internal object ProviderServiceFactory :
    Function2<Scope, ParametersHolder, BrameDexRepository.BrameDexApi> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): BrameDexRepository.BrameDexApi {
        // BrameDexApi is created from the "NEOBANK" named Retrofit, so its relative paths
        // resolve against that instance's base URL.
        return scope.get<Retrofit>(
            Retrofit::class,
            QualifierFactory.named("NEOBANK"),
            null
        ).create(BrameDexRepository.BrameDexApi::class.java)
    }
}
