package app.di14

import Wg.b
import app.remote.ResponseWrapper
import data.welrarix.WelraRixRepository

/**
 * Builds WelraRixRepository from WelraRixApi and a ResponseWrapper. The parameters
 * argument is never read.
 */
internal object WelraRixRepositoryProvider : Function2<Wg.a_2, Tg.a_2, WelraRixRepository> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): WelraRixRepository {
        // A new repository on every call; the api comes from WelraRixRetrofitProvider's type.
        return WelraRixRepository(
            api = scope.b<WelraRixRepository.WelraRixApi>(
                WelraRixRepository.WelraRixApi::class,
                null,
                null,
            ),
            responseWrapper = scope.b<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
