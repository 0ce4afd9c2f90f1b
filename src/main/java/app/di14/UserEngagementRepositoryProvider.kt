/*
 * Assembles a UserEngagementRepository from the scope's UserEngagementApi and ResponseWrapper,
 * both looked up with no qualifier, and creates a new one every time it runs.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper
import app.userengagement.api.UserEngagementRepository

internal object UserEngagementRepositoryProvider : Function2<Scope, ParametersHolder, UserEngagementRepository> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): UserEngagementRepository {
        // If either type is missing from the scope, Koin throws here and no repository is built.
        return UserEngagementRepository(
            api = scope.get<UserEngagementRepository.UserEngagementApi>(
                UserEngagementRepository.UserEngagementApi::class,
                null,
                null,
            ),
            responseWrapper = scope.get<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
