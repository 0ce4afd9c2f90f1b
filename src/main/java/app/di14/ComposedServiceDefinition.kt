/*
 * Builds the wallet SocialActivityRepository from three lookups, passed positionally to
 * SocialActivityRepositoryImpl: the social.activities repository, the pot repository and
 * ProgramService.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.pot.remote.PotRepository
import app.wallet3.ProgramService
import app.wallet3.SocialActivityRepository
import app.wallet3.SocialActivityRepositoryImpl

object ComposedServiceDefinition : (Scope, ParametersHolder) -> SocialActivityRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): SocialActivityRepository {
        // The fully qualified name is used because the wallet type with the same simple name is
        // imported.
        return SocialActivityRepositoryImpl(
            scope.get(social.activities.SocialActivityRepository::class, null, null),
            scope.get(PotRepository::class, null, null),
            scope.get(ProgramService::class, null, null)
        )
    }
}
