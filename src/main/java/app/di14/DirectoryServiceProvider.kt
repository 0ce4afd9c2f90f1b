package app.di14

import Wg.b
import app.auth.sso.SsoAuthRepository
import retrofit2.Retrofit

/**
 * Supplies SsoApi through the same "DIRECTORY" Retrofit as ZendeskApi.
 */
internal object DirectoryServiceProvider : Function2<Wg.a_2, Tg.a_2, SsoAuthRepository.SsoApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): SsoAuthRepository.SsoApi {
        // Both APIs therefore share one base URL and one client configuration.
        return scope.b<Retrofit>(Retrofit::class, Ug.b_2.c("DIRECTORY"), null)
            .create(SsoAuthRepository.SsoApi::class.java)
    }
}
