/*
 * Builds the user features repository for Koin from the neo features API, an error handler, the
 * auth service, the application coroutine scope and CacheStore. The call parameters are unused.
 */
package app.di14

import app.api.features.UserNeoFeaturesRepository
import app.resourcecache.CacheStore
import app.wallet3.AuthService
import app.wallet3.UserFeaturesRepository
import app.wallet3.UserFeaturesRepositoryImpl
import app.remote.ErrorHandler
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SyncManagerFactory : (Scope, ParametersHolder) -> UserFeaturesRepository {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): UserFeaturesRepository {
        // CacheStore is the type that RepositoryFactory creates, and FeatureManagerFactory
        // resolves this UserFeaturesRepository type, so these definitions depend on one another by
        // type.
        return UserFeaturesRepositoryImpl(
            scope.get(UserNeoFeaturesRepository::class),
            scope.get(ErrorHandler::class),
            scope.get(AuthService::class),
            scope.get(CoroutineScope::class, named("application_scope")),
            scope.get(CacheStore::class)
        )
    }
}
