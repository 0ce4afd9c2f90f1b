/*
 * Produces the authenticated OkHttpClient: it takes an OkHttpClient.Builder from the scope, sets a
 * TokenAuthenticator as its authenticator, appends an AuthInterceptor, then builds the client.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import app.network.AuthInterceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import app.remote.TokenAuthenticator
import org.koin.core.scope.Scope

internal object AuthenticatedOkHttpClientProvider :
    Function2<Scope, ParametersHolder, OkHttpClient> {

    override fun invoke(scope: Scope, params: ParametersHolder): OkHttpClient {
        // OkHttpClient.Builder methods change the builder itself and return it, so the builder
        // handed out by the scope keeps this authenticator and interceptor after the call.
        return scope.get<OkHttpClient.Builder>(
            Reflection.getOrCreateKotlinClass(
                OkHttpClient.Builder::class.java
            ), null, null
        ).authenticator(
            scope.get(
                Reflection.getOrCreateKotlinClass(
                    TokenAuthenticator::class.java
                ), null, null
            )
        ).addInterceptor(
            scope.get<AuthInterceptor>(
                Reflection.getOrCreateKotlinClass(
                    AuthInterceptor::class.java
                ), null, null
            )
        ).build()
    }
}
