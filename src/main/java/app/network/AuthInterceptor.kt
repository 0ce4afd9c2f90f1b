/*
 * Attaches the current OAuth access token to every request and fetches a new one first when the
 * current one has expired.
 */
package app.network

import app.wallet3.AuthService
import app.result.getOrElse
import auth.events.AuthEvents
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val authenticationRepository: Lazy<AuthService>,
    private val coreLogger: AuthEvents,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The lock is on the class, so all instances share it: one thread at a time checks or
        // refreshes the token, and the others wait for its result.
        val authToken = synchronized(AuthInterceptor::class.java) {
            // With no current access the token is null, and the request goes out without an
            // Authorization header.
            authenticationRepository.value.observeOAuthAccess().value?.let { oauth ->
                if (oauth.isExpired()) {
                    coreLogger.onTokenExpired()
                    // runBlocking holds the network thread until the fetch returns.
                    runBlocking { authenticationRepository.value.fetchOAuthAccess().getOrElse(null) }
                } else {
                    oauth
                }
            }
        }
        val request = chain.request().newBuilder()
            .withAuthorization(authToken)
            .build()
        return chain.proceed(request)
    }
}
