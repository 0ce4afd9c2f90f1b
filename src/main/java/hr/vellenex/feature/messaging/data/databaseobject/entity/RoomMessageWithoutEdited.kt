package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.google.android.gms.common.annotation.KeepName
import status.MessageStatus
import hr.vellenex.core.remotemodels.messaging.MessagingSocialData
import java.time.ZonedDateTime

/**
 * Represents a message entity stored in the db but without the isEdited prop,
 * linked to its [RoomChannel].
 */
@Entity(foreignKeys = [ForeignKey(entity = RoomChannel::class, parentColumns = ["id"], childColumns = ["channelId"], onDelete = ForeignKey.CASCADE)])
@KeepName
data class RoomMessageWithoutEdited(
    @PrimaryKey
    val id: String,
    val parentId: String?,
    val relatedObjectId: String?,
    val relatedObjectType: String?,
    @ColumnInfo(index = true)
    val channelId: String,
    val senderId: String,
    val contents: String,
    val replyCount: Int,
    val createdAt: ZonedDateTime,
    val updatedAt: ZonedDateTime,
    val isDeleted: Boolean,
    val isAnonymous: Boolean,
    val overriddenAvatar: String?,
    val overriddenName: String?,
    val socialData: MessagingSocialData?,
    val messageStatus: MessageStatus,
    val headerText: String?
)
