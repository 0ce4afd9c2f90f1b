/*
 * Creates the RemoteDataSource.Api Retrofit proxy from the Retrofit qualified BUSINESS_OPS;
 * AppModule keeps it as a single, so every caller shares one proxy instance.
 */
package app.di14

import wallet.data.RemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object BusinessOpsApiDefinition : (Scope, ParametersHolder) -> RemoteDataSource.Api {
    override fun invoke(p1: Scope, p2: ParametersHolder): RemoteDataSource.Api {
        return p1.get<Retrofit>(named("BUSINESS_OPS")).create(
            RemoteDataSource.Api::class.java
        )
    }
}
