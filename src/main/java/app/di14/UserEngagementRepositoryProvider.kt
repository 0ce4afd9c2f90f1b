package app.di14

import Wg.b
import app.remote.ResponseWrapper
import app.userengagement.api.UserEngagementRepository

/**
 * Builds UserEngagementRepository from UserEngagementApi and a ResponseWrapper; the parameters
 * argument is ignored.
 */
internal object UserEngagementRepositoryProvider : Function2<Wg.a_2, Tg.a_2, UserEngagementRepository> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): UserEngagementRepository {
        // A new repository is built on every call; nothing is cached here.
        return UserEngagementRepository(
            api = scope.b<UserEngagementRepository.UserEngagementApi>(
                UserEngagementRepository.UserEngagementApi::class,
                null,
                null,
            ),
            responseWrapper = scope.b<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
