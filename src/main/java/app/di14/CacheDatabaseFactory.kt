/*
 * Opens the Room cache database for Koin from the scope's Android context and ignores the call
 * parameters.
 */
package app.di14

import androidx.room.Room
import hr.vellenex.core.store.PersistedCacheDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CacheDatabaseFactory : (Scope, ParametersHolder) -> PersistedCacheDatabase {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PersistedCacheDatabase {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a migration, so cached rows are lost rather than the build
        // failing.
        return Room.databaseBuilder(
            scope.androidContext(),
            PersistedCacheDatabase::class.java,
            "PersistedCacheDatabase"
        ).fallbackToDestructiveMigration()
            .build()
    }
}
