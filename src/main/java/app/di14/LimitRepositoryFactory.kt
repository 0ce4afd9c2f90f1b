package app.di14

import org.koin.core.parameter.ParametersHolder
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope
import app.lorvefen.LorveFenRepository

internal object LimitRepositoryFactory : Function2<Scope, ParametersHolder, LorveFenRepository> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): LorveFenRepository {
        // The arguments are positional, so their order must match LorveFenRepository's
        // constructor: the API first, then the wrapper.
        return LorveFenRepository(
            scope.get(LorveFenRepository.LorveFenApi::class, null, null),
            scope.get(ResponseWrapper::class, null, null)
        )
    }
}
