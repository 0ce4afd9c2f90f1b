/*
 * Defines the Room row for one stored message, linked to a channel row by a foreign key on
 * channelId, so deleting that channel cascades to its messages. The parentId and channelId columns
 * are indexed for lookups by thread parent and by channel. toWithoutEdited maps a row into the
 * narrower RoomMessageWithoutEdited shape, which carries the same channel foreign key and primary
 * key.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.google.android.gms.common.annotation.KeepName
import status.MessageStatus
import hr.vellenex.core.remotemodels.messaging.MessagingSocialData
import hr.vellenex.core.remotemodels.survey.SurveyResult
import java.time.ZonedDateTime

/**
 * A database entity for storing a message in the local db.
 */
@Entity(foreignKeys = [ForeignKey(entity = RoomChannel::class, parentColumns = ["id"], childColumns = ["channelId"], onDelete = ForeignKey.CASCADE)])
@KeepName
data class RoomMessage(
    @PrimaryKey
    val id: String,
    @ColumnInfo(index = true)
    val parentId: String?,
    val repliedMessageId: String?,
    val relatedObjectId: String?,
    val relatedObjectType: String?,
    @ColumnInfo(index = true)
    val channelId: String,
    val senderId: String,
    val contents: String,
    val replyCount: Int,
    val createdAt: ZonedDateTime,
    val updatedAt: ZonedDateTime,
    val isEdited: Boolean,
    val isDeleted: Boolean,
    val isAnonymous: Boolean,
    val overriddenAvatar: String?,
    val overriddenName: String?,
    val socialData: MessagingSocialData?,
    val survey: SurveyResult?,
    val messageStatus: MessageStatus,
    val headerText: String?,
    val threadParticipantsAvatarUrls: String
) {
    /**
     * Converts this message to a [RoomMessageWithoutEdited], leaving out the edited flag,
     * replied message id, survey and thread participants avatar urls.
     */
    fun toWithoutEdited(): RoomMessageWithoutEdited {
        // Fields are copied by name, one by one, so any column added to both classes must also be
        // added here or it will be left out. The result keeps this message's id and channelId, so
        // inserting it still needs a matching RoomChannel row.
        return RoomMessageWithoutEdited(
            id = id,
            parentId = parentId,
            relatedObjectId = relatedObjectId,
            relatedObjectType = relatedObjectType,
            channelId = channelId,
            senderId = senderId,
            contents = contents,
            replyCount = replyCount,
            createdAt = createdAt,
            updatedAt = updatedAt,
            isDeleted = isDeleted,
            isAnonymous = isAnonymous,
            overriddenAvatar = overriddenAvatar,
            overriddenName = overriddenName,
            socialData = socialData,
            messageStatus = messageStatus,
            headerText = headerText
        )
    }
}
