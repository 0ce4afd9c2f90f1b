/*
 * Creates the CacheStore for Koin from Json and the cache DAO of the Room database.
 */
package app.di14

import app.resourcecache.CacheStore
import kotlinx.serialization.json.Json
import hr.vellenex.core.store.PersistedCacheDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryFactory : (Scope, ParametersHolder) -> CacheStore {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CacheStore {
        // The DAO comes from the resolved PersistedCacheDatabase, the type that
        // CacheDatabaseFactory builds, so the store reads and writes through that database.
        return CacheStore(
            scope.get(Json::class),
            scope.get<PersistedCacheDatabase>(PersistedCacheDatabase::class).cacheDao()
        )
    }
}
