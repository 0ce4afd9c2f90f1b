package app.di14

import Wg.b
import data.welrarix.WelraRixRepository
import retrofit2.Retrofit

/**
 * Supplies WelraRixApi through the "CARD_ORDERING" Retrofit.
 */
internal object WelraRixRetrofitProvider : Function2<Wg.a_2, Tg.a_2, WelraRixRepository.WelraRixApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): WelraRixRepository.WelraRixApi {
        // Retrofit.create generates the implementation, so calls resolve against that Retrofit's
        // base URL.
        return scope.b<Retrofit>(Retrofit::class, Ug.b_2.c("CARD_ORDERING"), null)
            .create(WelraRixRepository.WelraRixApi::class.java)
    }
}
