package app.di14

import Wg.b
import app.wellaren.CgpsAcceptanceRepository as CgpsRemoteSource
import app.wallet3.ConfigurationRepository as CgpsConfigRepository
import app.wallet3.CgpsRepository
import app.wallet3.CgpsStatusRepository
import app.wallet3.UserSessionManager

/**
 * A lambda cast to the function type, so its result is declared as CgpsRepository rather than
 * CgpsStatusRepository.
 */
val RepositoryBinder = { scope: Wg.a_2, params: Tg.a_2 ->
    CgpsStatusRepository(
        scope.b(UserSessionManager::class, null, null),
        scope.b(CgpsConfigRepository::class, null, null),
        scope.b(CgpsRemoteSource::class, null, null)
    )
} as (Wg.a_2, Tg.a_2) -> CgpsRepository
