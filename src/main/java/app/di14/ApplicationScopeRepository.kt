package app.di14

import Wg.b
import app.common.FeatureHelper
import app.remote.DocumentRemoteSource
import kotlinx.coroutines.CoroutineScope
import app.wallet3.DocumentsRepository
import app.wallet3.FilesVaultRepositoryImpl
import app.wallet3.UserSessionManager

object ApplicationScopeRepository : (Wg.a_2, Tg.a_2) -> DocumentsRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): DocumentsRepository {
        val remoteSource: DocumentRemoteSource = scope.b(DocumentRemoteSource::class, null, null)
        val featureHelper: FeatureHelper = scope.b(FeatureHelper::class, null, null)
        val sessionManager: UserSessionManager = scope.b(UserSessionManager::class, null, null)
        // Only the CoroutineScope request carries a qualifier; the other requests pass null there.
        val qualifier: Ug.c_2 = Ug.b_2.c("application_scope")
        val applicationScope: CoroutineScope = scope.b(CoroutineScope::class, qualifier, null)
        // The constructor order differs from the order above, with sessionManager before
        // featureHelper. Moving the vals is harmless, but swapping these arguments is not.
        return FilesVaultRepositoryImpl(
            remoteSource, sessionManager,
            applicationScope,
            featureHelper
        )
    }
}
