/*
 * Assembles the DocumentsRepository as a FilesVaultRepositoryImpl from four scope lookups: the
 * document remote source, the feature helper, the session manager and a named coroutine scope.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.common.FeatureHelper
import app.remote.DocumentRemoteSource
import kotlinx.coroutines.CoroutineScope
import app.wallet3.DocumentsRepository
import app.wallet3.FilesVaultRepositoryImpl
import app.wallet3.UserSessionManager

object ApplicationScopeRepository : (Scope, ParametersHolder) -> DocumentsRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): DocumentsRepository {
        val remoteSource: DocumentRemoteSource = scope.get(DocumentRemoteSource::class, null, null)
        val featureHelper: FeatureHelper = scope.get(FeatureHelper::class, null, null)
        val sessionManager: UserSessionManager = scope.get(UserSessionManager::class, null, null)
        val qualifier: StringQualifier = named("application_scope")
        // Only this lookup uses a qualifier, so the CoroutineScope must be registered under
        // exactly "application_scope" for resolution to succeed.
        val applicationScope: CoroutineScope = scope.get(CoroutineScope::class, qualifier, null)
        // Arguments follow the constructor order, which differs from the order of the lookups
        // above.
        return FilesVaultRepositoryImpl(
            remoteSource, sessionManager,
            applicationScope,
            featureHelper
        )
    }
}
