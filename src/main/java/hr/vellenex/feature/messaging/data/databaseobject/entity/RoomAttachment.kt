/*
 * Holds one message attachment as a Room row, which is deleted by cascade along with its message.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import com.google.android.gms.common.annotation.KeepName

@KeepName
@Entity(
    primaryKeys = ["id", "messageId"],
    foreignKeys = [
        ForeignKey(
            entity = RoomMessage::class,
            parentColumns = ["id"],
            childColumns = ["messageId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
/**
 * The key pairs id with messageId, so the same attachment id may appear under several messages.
 */
data class RoomAttachment(
    val id: String,
    @ColumnInfo(index = true) val messageId: String,
    val url: String,
    val thumbnail: String,
    val type: String,
    val title: String?,
    val description: String?,
    val favIconUrl: String?,
    val fileSize: Int,
)
