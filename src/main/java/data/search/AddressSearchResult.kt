/*
 * Room entity for one address search; createdAt defaults to epoch milliseconds at construction,
 * which drives recency ordering.
 */
package data.search

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "AddressSearchResult")
data class AddressSearchResult(
    @PrimaryKey val id: String,
    val address: String,
    val city: String,
    @ColumnInfo(name = "created_at") val createdAt: Long = Date().time
)
