/*
 * Creates UploadService.UploadStorageApi from the Retrofit registered as CUSTOMER_PUBLIC, whereas
 * UploadApi from the same service is built from the CUSTOMER instance.
 */
package app.di14

import app.remote.UploadService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides UploadService.UploadStorageApi
 * from the Retrofit instance named CUSTOMER_PUBLIC.
 */
internal object CustomerPublicAltApiProvider : Function2<Scope, ParametersHolder, UploadService.UploadStorageApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): UploadService.UploadStorageApi {
        val qualifier = named("CUSTOMER_PUBLIC")
        // Koin throws at this get if nothing is registered under CUSTOMER_PUBLIC.
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(UploadService.UploadStorageApi::class.java)
    }
}
