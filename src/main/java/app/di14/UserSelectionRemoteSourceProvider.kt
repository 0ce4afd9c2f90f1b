/*
 * Creates a UserSelectionRemoteSource on each call, wiring its api argument to the scope's
 * UserSelectionService and its responseWrapper to the scope's ResponseWrapper, both without
 * qualifiers. The parameters are unused.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper
import app.userengagement.api.UserSelectionRemoteSource

internal object UserSelectionRemoteSourceProvider : Function2<Scope, ParametersHolder, UserSelectionRemoteSource> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): UserSelectionRemoteSource {
        // The api parameter takes a service type here, not an Api type as in the sibling
        // repository providers.
        return UserSelectionRemoteSource(
            api = scope.get<UserSelectionRemoteSource.UserSelectionService>(
                UserSelectionRemoteSource.UserSelectionService::class,
                null,
                null,
            ),
            responseWrapper = scope.get<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
