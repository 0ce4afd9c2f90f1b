package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope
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
            named("NEOBANK"),
            null
        ).create(BrameDexRepository.BrameDexApi::class.java)
    }
}
