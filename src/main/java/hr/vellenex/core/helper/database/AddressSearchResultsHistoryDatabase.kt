/*
 * Room database that stores AddressSearchResult rows; Room generates the concrete subclass, and
 * exportSchema false writes no schema file.
 */
package hr.vellenex.core.helper.database

import androidx.room.Database
import androidx.room.RoomDatabase
import data.search.AddressSearchDao
import data.search.AddressSearchResult

@Database(entities = [AddressSearchResult::class], version = 1, exportSchema = false)
abstract class AddressSearchResultsHistoryDatabase() : RoomDatabase() {
    abstract fun historyDao(): AddressSearchDao

    companion object
}
