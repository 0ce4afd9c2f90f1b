/*
 * Room row for one cached entry: a unique key, creation time and JSON payload, all strings.
 */
package app.resourcecache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "PersistedCache",
)
data class PersistedCache(
    @PrimaryKey val key: String,

    @ColumnInfo(name = "created_at")
    val createdAt: String,

    @ColumnInfo(name = "json")
    val json: String,
)
