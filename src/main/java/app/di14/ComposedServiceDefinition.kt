package app.di14

import Wg.b
import app.pot.remote.PotRepository
import app.wallet3.ProgramService
import app.wallet3.SocialActivityRepository
import app.wallet3.SocialActivityRepositoryImpl

object ComposedServiceDefinition : (Wg.a_2, Tg.a_2) -> SocialActivityRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): SocialActivityRepository {
        // The arguments are positional, so their order must follow the
        // SocialActivityRepositoryImpl constructor. The holder argument is never read.
        return SocialActivityRepositoryImpl(
            scope.b(social.activities.SocialActivityRepository::class, null, null),
            scope.b(PotRepository::class, null, null),
            scope.b(ProgramService::class, null, null)
        )
    }
}
