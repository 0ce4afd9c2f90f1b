package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope
import app.lorvefen.LorveFenRepository

internal object LorveFenApiFactory : Function2<Scope, ParametersHolder, LorveFenRepository.LorveFenApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LorveFenRepository.LorveFenApi {
        // LorveFenApi is built from the "NEOBANK" qualified Retrofit, so it shares that
        // instance's base URL and converters.
        return scope.get<Retrofit>(
            Retrofit::class,
            named("NEOBANK"),
            null
        ).create(LorveFenRepository.LorveFenApi::class.java)
    }
}
