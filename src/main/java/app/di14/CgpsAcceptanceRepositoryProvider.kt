package app.di14

import Wg.b
import app.wellaren.CgpsAcceptanceRepository
import app.remote.ResponseWrapper

/**
 * Builds CgpsAcceptanceRepository from CgpsApi and a ResponseWrapper; the parameters argument is
 * ignored.
 */
internal object CgpsAcceptanceRepositoryProvider : Function2<Wg.a_2, Tg.a_2, CgpsAcceptanceRepository> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): CgpsAcceptanceRepository {
        // A new instance on every call; both dependencies are passed through as received.
        return CgpsAcceptanceRepository(
            api = scope.b<CgpsAcceptanceRepository.CgpsApi>(
                CgpsAcceptanceRepository.CgpsApi::class,
                null,
                null,
            ),
            responseWrapper = scope.b<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
