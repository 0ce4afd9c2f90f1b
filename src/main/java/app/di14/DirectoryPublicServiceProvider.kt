/*
 * Creates the OAuth API client as a Retrofit proxy over the Retrofit instance registered under the
 * DIRECTORY_PUBLIC qualifier.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.remote.OAuthRemoteSource
import retrofit2.Retrofit

internal object DirectoryPublicServiceProvider :
    Function2<Scope, ParametersHolder, OAuthRemoteSource.OAuthApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): OAuthRemoteSource.OAuthApi {
        // The qualifier picks one of several Retrofit instances; if none is named
        // DIRECTORY_PUBLIC, Koin throws here.
        val retrofit = scope.get<Retrofit>(
            Retrofit::class,
            named("DIRECTORY_PUBLIC"),
            null
        )
        return retrofit.create(OAuthRemoteSource.OAuthApi::class.java)
    }
}
