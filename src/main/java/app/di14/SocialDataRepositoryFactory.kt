package app.di14

import Wg.b
import app.remote.ResponseWrapper
import storage.ConfigStore
import social.activities.SocialActivityRepository

internal object SocialDataRepositoryFactory :
    Function2<Wg.a_2, Tg.a_2, SocialActivityRepository> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): SocialActivityRepository {
        // All three dependencies are requested unqualified; SocialActivityApi here is the type
        // SocialDataServiceProvider builds from the "SOCIAL" Retrofit.
        return SocialActivityRepository(
            scope.b<SocialActivityRepository.SocialActivityApi>(
                SocialActivityRepository.SocialActivityApi::class, null, null
            ),
            scope.b<ResponseWrapper>(ResponseWrapper::class, null, null),
            scope.b<ConfigStore>(ConfigStore::class, null, null)
        )
    }
}
