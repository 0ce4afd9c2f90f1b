/*
 * Handles OkHttp 401 responses by giving up, signing out, or retrying with a refreshed OAuth
 * access. A repeated 401 or a failed refresh-token request ends the session, and 401s from the
 * token endpoint or unauthenticated requests are only reported. Other requests compare the access
 * under a class-wide lock, so concurrent 401s share one refresh.
 */
package app.remote

import app.logging.Logger
import app.network.withAuthorization
import app.result.getOrElse
import auth.events.AuthEvents
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import app.wallet3.AuthService
import app.wallet3.LogoutReason

class TokenAuthenticator(
    private val authenticationRepository: Lazy<AuthService>,
    private val logger: AuthEvents,
) : Authenticator {

    private fun currentAccess(): OAuthAccess? {
        return authenticationRepository.value.observeOAuthAccess().value
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // Returning null tells OkHttp not to retry, so non-401 challenges pass through untouched.
        if (response.code != 401) return null

        Logger.info("Refreshing token")
        return when {
            // A prior response means this request was already retried, so a second 401 counts as
            // fatal.
            response.priorResponse != null -> {
                authenticationRepository.value.signOut(LogoutReason.GotTwo401InARow)
                null
            }
            response.request.url.encodedPath.contains(
                "/oauth/token",
                ignoreCase = true,
            ) -> {
                logger.onDirectory401()
                if (response.request.header("X-LUNCHR-REFRESH_TOKEN") != null) {
                    authenticationRepository.value.signOut(LogoutReason.RefreshTokenFailed)
                }
                null
            }
            response.request.header("Authorization") == null -> {
                logger.onMissingAuthHeader()
                null
            }
            else -> {
                val currentAccess = currentAccess()
                // Refresh only if no other request has replaced the token in the meantime
                synchronized(TokenAuthenticator::class.java) {
                    val newAccess = currentAccess()
                    when (newAccess) {
                        null -> {
                            logger.onMissingOauthAccess()
                            null
                        }
                        else -> {
                            // If the snapshot taken before locking still matches, no other thread
                            // has refreshed, so this one fetches a token while blocking the OkHttp
                            // thread. A failed fetch gives null, which means no retry.
                            when (currentAccess) {
                                newAccess -> {
                                    runBlocking {
                                        authenticationRepository.value.fetchOAuthAccess()
                                    }.getOrElse(null)
                                }
                                else -> newAccess
                            }
                        }
                    }
                }?.let { access ->
                    response.request
                        .newBuilder()
                        .withAuthorization(access)
                        .build()
                }
            }
        }
    }
}
