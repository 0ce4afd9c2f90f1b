/*
 * Creates the ZendeskApi proxy from the "DIRECTORY" Retrofit. DirectoryServiceProvider uses the
 * same qualified instance for SsoApi, so both APIs share its base URL and client.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.remote.ZendeskRepository
import retrofit2.Retrofit

internal object DirectoryRetrofitProvider : Function2<Scope, ParametersHolder, ZendeskRepository.ZendeskApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ZendeskRepository.ZendeskApi {
        return scope.get<Retrofit>(Retrofit::class, named("DIRECTORY"), null)
            .create(ZendeskRepository.ZendeskApi::class.java)
    }
}
