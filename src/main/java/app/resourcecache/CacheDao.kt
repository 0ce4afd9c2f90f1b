/*
 * Room access to the PersistedCache table: upsert by key, bulk delete by key substring, and a live
 * read of one row.
 */
package app.resourcecache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(cache: PersistedCache)

    /**
     * Matches keys containing containKey anywhere.
     */
    @Query("DELETE FROM PersistedCache WHERE `key` LIKE '%' || :containKey || '%'")
    fun deleteMatching(containKey: String)

    @Query("SELECT * from PersistedCache WHERE `key` = :key LIMIT 1")
    fun observeByKey(key: String): Flow<PersistedCache?>
}
