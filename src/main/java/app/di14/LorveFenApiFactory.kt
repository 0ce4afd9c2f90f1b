package app.di14

import parameter.ParametersHolder
import qualifier.QualifierFactory
import retrofit2.Retrofit
import scope.Scope
import app.lorvefen.LorveFenRepository

internal object LorveFenApiFactory : Function2<Scope, ParametersHolder, LorveFenRepository.LorveFenApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LorveFenRepository.LorveFenApi {
        // LorveFenApi is built from the "NEOBANK" qualified Retrofit, so it shares that
        // instance's base URL and converters.
        return scope.get<Retrofit>(
            Retrofit::class,
            QualifierFactory.named("NEOBANK"),
            null
        ).create(LorveFenRepository.LorveFenApi::class.java)
    }
}
