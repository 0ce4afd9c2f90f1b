package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper
import data.welrarix.WelraRixRepository

/**
 * Builds WelraRixRepository from WelraRixApi and a ResponseWrapper. The parameters
 * argument is never read.
 */
internal object WelraRixRepositoryProvider : Function2<Scope, ParametersHolder, WelraRixRepository> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): WelraRixRepository {
        // A new repository on every call; the api comes from WelraRixRetrofitProvider's type.
        return WelraRixRepository(
            api = scope.get<WelraRixRepository.WelraRixApi>(
                WelraRixRepository.WelraRixApi::class,
                null,
                null,
            ),
            responseWrapper = scope.get<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
