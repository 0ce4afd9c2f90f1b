package app.di14

import Wg.b
import app.remote.TokenAuthenticator
import app.wallet3.AuthService
import auth.events.AuthEvents

/**
 * Builds TokenAuthenticator with AuthEvents obtained now and AuthService deferred.
 */
internal object LazyServiceFactory : Function2<Wg.a_2, Tg.a_2, TokenAuthenticator> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): TokenAuthenticator {
        val authEvents = scope.b<AuthEvents>(AuthEvents::class, null, null)

        // lazy delays the AuthService lookup until its value is first read; making it eager would
        // resolve it here instead.
        val authService = lazy { scope.b<AuthService>(AuthService::class, null, null) }

        return TokenAuthenticator(
            authenticationRepository = authService,
            logger = authEvents,
        )
    }
}
