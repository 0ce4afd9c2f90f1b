/*
 * Builds a TokenAuthenticator whose logger is AuthEvents, resolved right away, and whose
 * repository is AuthService wrapped in lazy.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.TokenAuthenticator
import app.wallet3.AuthService
import auth.events.AuthEvents

internal object LazyServiceFactory : Function2<Scope, ParametersHolder, TokenAuthenticator> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): TokenAuthenticator {
        val authEvents = scope.get<AuthEvents>(AuthEvents::class, null, null)

        // Nothing resolves AuthService until the lazy is first read, so building the authenticator
        // does not need it yet. A failed lookup surfaces at that read and is retried on the next
        // one.
        val authService = lazy { scope.get<AuthService>(AuthService::class, null, null) }

        return TokenAuthenticator(
            authenticationRepository = authService,
            logger = authEvents,
        )
    }
}
