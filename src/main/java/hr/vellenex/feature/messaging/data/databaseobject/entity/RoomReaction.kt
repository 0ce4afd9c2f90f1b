/*
 * Room table recording which user reacted to which message with which short code point, and when;
 * a row is deleted when either its message or its user is deleted.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

import com.google.android.gms.common.annotation.KeepName

import java.time.ZonedDateTime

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
    primaryKeys = ["messageId", "shortCodePoint", "userId"],
)
/**
 * The key (messageId, shortCodePoint, userId) allows one row per user per code point on a message.
 * userId gets its own index because it is not the leading key column.
 */
data class RoomReaction(
    val shortCodePoint: String,
    val messageId: String,
    @ColumnInfo(index = true) val userId: String,
    val createdAt: ZonedDateTime
)
