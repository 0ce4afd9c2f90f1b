/*
 * Room database holding CacheEntry rows through CacheDao; with exportSchema off at version 1, no
 * schema file is generated.
 */
package hr.vellenex.core.store

import androidx.room.Database
import androidx.room.RoomDatabase
import app.resourcecache.CacheDao
import app.resourcecache.CacheEntry

@Database(entities = [CacheEntry::class], version = 1, exportSchema = false)
abstract class PersistedCacheDatabase : RoomDatabase() {
    abstract fun cacheDao(): CacheDao

    companion object
}
