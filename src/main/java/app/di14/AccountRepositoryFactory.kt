/*
 * Builds an OperationRequestSource for Koin by resolving its API interface and the shared
 * ResponseWrapper from the given scope, each looked up by type alone with no qualifier or
 * parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import paymentrequests.OperationRequestSource
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope

internal object AccountRepositoryFactory : Function2<Scope, ParametersHolder, OperationRequestSource> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): OperationRequestSource {
        return OperationRequestSource(
            api = scope.get(OperationRequestSource.OperationRequestApi::class, null, null),
            responseWrapper = scope.get(ResponseWrapper::class, null, null)
        )
    }
}
