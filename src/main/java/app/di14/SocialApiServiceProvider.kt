package app.di14

import Wg.b
import app.mate.data.MateRepository
import retrofit2.Retrofit

internal object SocialApiServiceProvider :
    Function2<Wg.a_2, Tg.a_2, MateRepository.MateApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): MateRepository.MateApi {
        // Requested with the "SOCIAL" qualifier, so MateApi calls use that Retrofit's base URL.
        val retrofit = scope.b<Retrofit>(
            Retrofit::class,
            Ug.b_2.c("SOCIAL"),
            null
        )
        return retrofit.create(MateRepository.MateApi::class.java)
    }
}
