/*
 * Builds a UserService from the scope's UserService.UserApi and the shared ResponseWrapper. Both
 * are resolved by type alone, with no qualifier or parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import app.remote.ResponseWrapper
import app.remote.UserService
import org.koin.core.scope.Scope

internal object SettingsRepositoryFactory : Function2<Scope, ParametersHolder, UserService> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): UserService {
        return UserService(
            api = scope.get(UserService.UserApi::class, null, null),
            responseWrapper = scope.get(ResponseWrapper::class, null, null)
        )
    }
}
