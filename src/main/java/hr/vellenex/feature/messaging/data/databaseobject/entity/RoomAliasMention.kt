/*
 * Stores one alias mention inside a message as a Room row, with its start and end offsets;
 * deleting the parent message row removes its mentions by cascade.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import com.google.android.gms.common.annotation.KeepName

@KeepName
@Entity(
    primaryKeys = ["messageId", "aliasId", "aliasName", "start", "end"],
    foreignKeys = [
        ForeignKey(
            entity = RoomMessage::class,
            parentColumns = ["id"],
            childColumns = ["messageId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
data class RoomAliasMention(
    val messageId: String,
    val aliasId: String,
    val aliasName: String,
    val start: Int,
    val end: Int,
)
