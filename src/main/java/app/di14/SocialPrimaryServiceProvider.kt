package app.di14

import Wg.b
import app.events.CelebrationsRepository
import retrofit2.Retrofit

internal object SocialPrimaryServiceProvider :
    Function2<Wg.a_2, Tg.a_2, CelebrationsRepository.CelebrationsApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): CelebrationsRepository.CelebrationsApi {
        // CelebrationsApi is built on the "SOCIAL" Retrofit, so that binding's base URL governs
        // these calls.
        val retrofit = scope.b<Retrofit>(
            Retrofit::class,
            Ug.b_2.c("SOCIAL"),
            null
        )
        return retrofit.create(CelebrationsRepository.CelebrationsApi::class.java)
    }
}
