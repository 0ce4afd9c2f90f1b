/*
 * Creates the program service for Koin. ProgramRepositoryImpl is built from five scope lookups and
 * returned as ProgramService, and the call parameters are unused.
 */
package app.di14

import app.wallet3.ProgramRepositoryImpl
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import app.remote.CorporateRemoteSource
import app.userengagement.api.UserEngagementRepository
import kotlinx.coroutines.CoroutineScope
import app.logging.TaggedLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ErrorReporterFactory : (Scope, ParametersHolder) -> ProgramService {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ProgramService {
        // The logger and coroutine scope come from named definitions. "application_scope" is the
        // same named CoroutineScope definition that SyncManagerFactory resolves, so both
        // repositories draw on it.
        return ProgramRepositoryImpl(
            scope.get(CorporateRemoteSource::class),
            scope.get(UserEngagementRepository::class),
            scope.get(TaggedLogger::class, named("CRASHLYTICS_LOGGER")),
            scope.get(UserSessionManager::class),
            scope.get(CoroutineScope::class, named("application_scope"))
        )
    }
}
