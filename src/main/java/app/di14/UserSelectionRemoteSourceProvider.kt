package app.di14

import Wg.b
import app.remote.ResponseWrapper
import app.userengagement.api.UserSelectionRemoteSource

/**
 * Builds UserSelectionRemoteSource from UserSelectionService and a ResponseWrapper; the parameters
 * argument is never read.
 */
internal object UserSelectionRemoteSourceProvider : Function2<Wg.a_2, Tg.a_2, UserSelectionRemoteSource> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): UserSelectionRemoteSource {
        // A new remote source on every call; the service and wrapper are passed in unchanged.
        return UserSelectionRemoteSource(
            api = scope.b<UserSelectionRemoteSource.UserSelectionService>(
                UserSelectionRemoteSource.UserSelectionService::class,
                null,
                null,
            ),
            responseWrapper = scope.b<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
