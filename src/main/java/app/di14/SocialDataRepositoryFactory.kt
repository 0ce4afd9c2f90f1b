/*
 * Builds a SocialActivityRepository from the activity API, response wrapper and Json instance, all
 * resolved from the scope without qualifiers.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper
import kotlinx.serialization.json.Json
import social.activities.SocialActivityRepository

internal object SocialDataRepositoryFactory :
    Function2<Scope, ParametersHolder, SocialActivityRepository> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SocialActivityRepository {
        // Arguments are resolved in constructor order; a missing definition makes its get call
        // throw before the repository is built.
        return SocialActivityRepository(
            scope.get<SocialActivityRepository.SocialActivityApi>(
                SocialActivityRepository.SocialActivityApi::class, null, null
            ),
            scope.get<ResponseWrapper>(ResponseWrapper::class, null, null),
            scope.get<Json>(Json::class, null, null)
        )
    }
}
