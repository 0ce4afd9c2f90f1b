/*
 * Turns the Retrofit qualified as "CORPORATE_CORE" into a CorporateApi proxy, so that API's calls
 * use whatever base URL and client that Retrofit was built with.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.remote.CorporateRemoteSource
import retrofit2.Retrofit

internal object CorporateCoreRetrofitProvider : Function2<Scope, ParametersHolder, CorporateRemoteSource.CorporateApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CorporateRemoteSource.CorporateApi {
        return scope.get<Retrofit>(Retrofit::class, named("CORPORATE_CORE"), null)
            .create(CorporateRemoteSource.CorporateApi::class.java)
    }
}
