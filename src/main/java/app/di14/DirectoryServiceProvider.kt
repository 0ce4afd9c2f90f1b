/*
 * Creates the SsoApi proxy from the Retrofit qualified "DIRECTORY", the instance
 * DirectoryRetrofitProvider also uses, so changing that Retrofit's setup affects both APIs.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.auth.sso.SsoAuthRepository
import retrofit2.Retrofit

internal object DirectoryServiceProvider : Function2<Scope, ParametersHolder, SsoAuthRepository.SsoApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SsoAuthRepository.SsoApi {
        return scope.get<Retrofit>(Retrofit::class, named("DIRECTORY"), null)
            .create(SsoAuthRepository.SsoApi::class.java)
    }
}
