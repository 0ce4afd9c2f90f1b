package app.di14

import Wg.b
import home.HomeService
import retrofit2.Retrofit

internal object SocialUploadServiceProvider :
    Function2<Wg.a_2, Tg.a_2, HomeService.Api> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): HomeService.Api {
        // HomeService.Api also goes through the "SOCIAL" Retrofit, despite living in the home
        // package.
        val retrofit = scope.b<Retrofit>(
            Retrofit::class,
            Ug.b_2.c("SOCIAL"),
            null
        )
        return retrofit.create(HomeService.Api::class.java)
    }
}
