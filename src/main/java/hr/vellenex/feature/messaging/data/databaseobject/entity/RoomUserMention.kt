/*
 * Room table of user mentions within a message: each row ties a start/end range to one message and
 * one user, and is deleted when either of them is deleted.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.ColumnInfo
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
        ),
        ForeignKey(
            entity = RoomUser::class,
            parentColumns = ["id"],
            childColumns = ["userId"],
            onDelete = ForeignKey.CASCADE,
        )
    ],
    primaryKeys = ["messageId", "userId", "start", "end"],
)
/**
 * Putting start and end in the key lets the same user be mentioned at several ranges of one
 * message. userId is indexed separately because it is not the leading key column.
 */
data class RoomUserMention(
    val messageId: String,
    @ColumnInfo(index = true) val userId: String,
    val start: Int,
    val end: Int
)
