package app.di14

import Wg.b
import app.remote.CorporateRemoteSource
import retrofit2.Retrofit

/**
 * Supplies CorporateApi; the parameters argument is unused.
 */
internal object CorporateCoreRetrofitProvider : Function2<Wg.a_2, Tg.a_2, CorporateRemoteSource.CorporateApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): CorporateRemoteSource.CorporateApi {
        // Retrofit.create builds the interface implementation, so calls use the base URL of the
        // "CORPORATE_CORE" Retrofit.
        return scope.b<Retrofit>(Retrofit::class, Ug.b_2.c("CORPORATE_CORE"), null)
            .create(CorporateRemoteSource.CorporateApi::class.java)
    }
}
