/*
 * Logs error messages against a channel as Room rows, which are removed along with the channel.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.google.android.gms.common.annotation.KeepName

@KeepName
@Entity(
    foreignKeys = [
        ForeignKey(
            entity = RoomChannel::class,
            parentColumns = ["id"],
            childColumns = ["channelId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
/**
 * pk defaults to 0, so Room generates the key on insert and one channel can hold many rows.
 */
data class RoomChannelError(
    @PrimaryKey(autoGenerate = true)
    val pk: Int = 0,
    @ColumnInfo(index = true)
    val channelId: String,
    val message: String?,
)
