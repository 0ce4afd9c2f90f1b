package app.di14

import Wg.b
import app.remote.ZendeskRepository
import retrofit2.Retrofit

/**
 * Supplies ZendeskApi through the "DIRECTORY" Retrofit, which SsoApi also uses.
 */
internal object DirectoryRetrofitProvider : Function2<Wg.a_2, Tg.a_2, ZendeskRepository.ZendeskApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): ZendeskRepository.ZendeskApi {
        // Calls go to the base URL of that Retrofit.
        return scope.b<Retrofit>(Retrofit::class, Ug.b_2.c("DIRECTORY"), null)
            .create(ZendeskRepository.ZendeskApi::class.java)
    }
}
