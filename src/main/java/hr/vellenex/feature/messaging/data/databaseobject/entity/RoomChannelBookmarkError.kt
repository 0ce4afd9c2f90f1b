/*
 * Records a channel and message pair as a Room row. The composite key stores each pair only once,
 * and the rows are removed by cascade when their channel is deleted.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import com.google.android.gms.common.annotation.KeepName

@KeepName
@Entity(
    primaryKeys = ["channelId", "messageId"],
    foreignKeys = [
        ForeignKey(
            entity = RoomChannel::class,
            parentColumns = ["id"],
            childColumns = ["channelId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
data class RoomChannelBookmarkError(
    val channelId: String,
    val messageId: String,
)
