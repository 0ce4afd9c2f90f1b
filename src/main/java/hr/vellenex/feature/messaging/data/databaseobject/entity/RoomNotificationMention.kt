/*
 * Room table of typed mention ranges inside a message, keyed by message, type and start/end
 * offsets, and deleted along with its parent RoomMessage row through a cascading foreign key.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.Entity
import androidx.room.ForeignKey

import com.google.android.gms.common.annotation.KeepName

@KeepName
@Entity(
    foreignKeys = [
        ForeignKey(
            entity = RoomMessage::class,
            parentColumns = ["id"],
            childColumns = ["messageId"],
            onDelete = ForeignKey.CASCADE,
        )
    ],
    primaryKeys = ["messageId", "type", "start", "end"],
)
data class RoomNotificationMention(val messageId: String, val type: String, val start: Int, val end: Int)
