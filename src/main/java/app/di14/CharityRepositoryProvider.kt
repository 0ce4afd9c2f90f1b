package app.di14

import Wg.b
import app.charity.CharityRepository
import app.remote.ResponseWrapper

/**
 * Builds CharityRepository from CharityApi and a ResponseWrapper; the parameters argument is
 * ignored.
 */
internal object CharityRepositoryProvider : Function2<Wg.a_2, Tg.a_2, CharityRepository> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): CharityRepository {
        // A new repository on every call, with no caching here.
        return CharityRepository(
            api = scope.b<CharityRepository.CharityApi>(CharityRepository.CharityApi::class, null, null),
            responseWrapper = scope.b<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
