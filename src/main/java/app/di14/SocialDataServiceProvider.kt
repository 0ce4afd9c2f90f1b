/*
 * Creates the social activity API client from the SOCIAL Retrofit instance;
 * SocialDataRepositoryFactory consumes this API type.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import social.activities.SocialActivityRepository

internal object SocialDataServiceProvider :
    Function2<Scope, ParametersHolder, SocialActivityRepository.SocialActivityApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SocialActivityRepository.SocialActivityApi {
        // Qualified lookup: an unqualified Retrofit definition does not match, and Koin throws if
        // none is named SOCIAL.
        val retrofit = scope.get<Retrofit>(
            Retrofit::class,
            named("SOCIAL"),
            null
        )
        return retrofit.create(SocialActivityRepository.SocialActivityApi::class.java)
    }
}
