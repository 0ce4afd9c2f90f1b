/*
 * Koin definition that builds a UserService from the user API registered under WITHOUT_AUTH plus
 * the default response wrapper.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper
import app.remote.UserService

internal object UnauthenticatedApiClientFactory : Function2<Scope, ParametersHolder, UserService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserService {
        // The qualifier selects the user API named WITHOUT_AUTH rather than any unqualified
        // definition of the same type.
        val api = scope.get<UserService.UserApi>(
            UserService.UserApi::class,
            named("WITHOUT_AUTH"),
            null
        )
        return UserService(
            api,
            scope.get<ResponseWrapper>(ResponseWrapper::class, null, null)
        )
    }
}
