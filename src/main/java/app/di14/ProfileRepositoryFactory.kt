package app.di14

import org.koin.core.parameter.ParametersHolder
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope
import app.bramedex.BrameDexRepository

internal object ProfileRepositoryFactory : Function2<Scope, ParametersHolder, BrameDexRepository> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): BrameDexRepository {
        // The arguments are positional, so their order must match BrameDexRepository's
        // constructor: the API first, then the wrapper.
        return BrameDexRepository(
            scope.get(BrameDexRepository.BrameDexApi::class, null, null),
            scope.get(ResponseWrapper::class, null, null)
        )
    }
}
