package app.di14

import Wg.b
import retrofit2.Retrofit
import social.activities.SocialActivityRepository

internal object SocialDataServiceProvider :
    Function2<Wg.a_2, Tg.a_2, SocialActivityRepository.SocialActivityApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): SocialActivityRepository.SocialActivityApi {
        // Same "SOCIAL" qualifier as the Mate, Celebrations and Home APIs, so these calls share
        // its base URL.
        val retrofit = scope.b<Retrofit>(
            Retrofit::class,
            Ug.b_2.c("SOCIAL"),
            null
        )
        return retrofit.create(SocialActivityRepository.SocialActivityApi::class.java)
    }
}
