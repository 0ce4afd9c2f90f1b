/*
 * Serves UserSessionManager with a UserSessionRepository built from scope dependencies; injection
 * parameters are unused.
 */
package app.di14

import app.wallet3.UserSessionManager
import app.wallet3.UserSessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal val AuthServiceDefinition: Function2<Scope, ParametersHolder, UserSessionManager> =
  { scope, _ ->
    UserSessionRepository(
      userService = scope.get(),
      passwordService = scope.get(),
      corporateCoreUserService = scope.get(),
      userServiceWithoutAuth = scope.get(named("WITHOUT_AUTH")),
      prefs = scope.get(),
      scope = scope.get(named("application_scope")),
    )
  }
