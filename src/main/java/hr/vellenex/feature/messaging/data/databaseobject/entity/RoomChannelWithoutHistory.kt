package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.android.gms.common.annotation.KeepName
import java.time.ZonedDateTime

/**
 * A database entity representing the channel data but without messages history!
 */
@Entity
@KeepName
data class RoomChannelWithoutHistory(
    @PrimaryKey
    val id: String,
    val channelType: String,
    val messengerId: String?,
    val creatorMessengerId: String,
    val name: String?,
    val avatarUrl: String?,
    val avatarEmojiShortCode: String?,
    val avatarBgHexColor: String?,
    val isPrivateConversation: Boolean,
    val lastReadDate: ZonedDateTime,
    val unreadCount: Int,
    val isMandatory: Boolean,
    val isThreadOnly: Boolean,
    val areDetailsAvailable: Boolean,
    val priority: Int,
    val relatedObjectId: String?,
    val relatedObjectType: String?
)
