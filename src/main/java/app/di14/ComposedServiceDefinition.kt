package app.di14

import Wg.b
import remote.socialactivity.SocialActivityRemoteSource
import repository.CommonRepository
import repository.SocialActivityRepository
import app.wallet3.SocialActivityRepositoryImpl
import storage.socialactivity.SocialActivityStorage

object ComposedServiceDefinition : (Wg.a_2, Tg.a_2) -> SocialActivityRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): SocialActivityRepository {
        // The arguments are positional, so their order must follow the
        // SocialActivityRepositoryImpl constructor. The holder argument is never read.
        return SocialActivityRepositoryImpl(
            scope.b(SocialActivityRemoteSource::class, null, null),
            scope.b(SocialActivityStorage::class, null, null),
            scope.b(CommonRepository::class, null, null)
        )
    }
}
