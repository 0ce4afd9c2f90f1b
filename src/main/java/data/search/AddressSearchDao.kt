/*
 * Room DAO for recent address searches: observeRecent streams the five newest rows by created_at,
 * insert replaces a row with an equal id, and deleteAll clears the table.
 */
package data.search

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AddressSearchDao {
    @Query("SELECT * from AddressSearchResult ORDER BY created_at DESC LIMIT 5")
    fun observeRecent(): Flow<List<AddressSearchResult>>

    @Query("DELETE FROM AddressSearchResult")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(addressSearchResult: AddressSearchResult)
}
