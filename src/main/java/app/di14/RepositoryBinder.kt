/*
 * Builds CgpsRepository as a CgpsStatusRepository from, in this order, the session manager, the
 * wallet ConfigurationRepository and the CgpsAcceptanceRepository.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wellaren.CgpsAcceptanceRepository as CgpsRemoteSource
import app.wallet3.ConfigurationRepository as CgpsConfigRepository
import app.wallet3.CgpsRepository
import app.wallet3.CgpsStatusRepository
import app.wallet3.UserSessionManager

/**
 * Unlike the object definitions, this is a top-level lambda cast to the definition function type,
 * and its params argument is never read.
 */
val RepositoryBinder = { scope: Scope, params: ParametersHolder ->
    CgpsStatusRepository(
        scope.get(UserSessionManager::class, null, null),
        scope.get(CgpsConfigRepository::class, null, null),
        scope.get(CgpsRemoteSource::class, null, null)
    )
} as (Scope, ParametersHolder) -> CgpsRepository
