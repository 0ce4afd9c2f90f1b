/*
 * Makes UploadService.UploadApi from the CUSTOMER Retrofit, while UploadStorageApi from the same
 * service is made from CUSTOMER_PUBLIC. The two upload interfaces therefore go through differently
 * named Retrofit instances.
 */
package app.di14

import app.remote.UploadService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides UploadService.UploadApi
 * from the Retrofit instance named CUSTOMER.
 */
internal object CustomerAuthApiProvider : Function2<Scope, ParametersHolder, UploadService.UploadApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): UploadService.UploadApi {
        val qualifier = named("CUSTOMER")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(UploadService.UploadApi::class.java)
    }
}
