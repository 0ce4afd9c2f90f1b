/*
 * Holds one channel as a Room row, with its type, creator, display fields, read state and flags.
 * The other tables here point at its id and are removed when the channel row is deleted.
 * toWithoutHistory narrows the row to a lighter model, and avatar turns the three avatar columns
 * into a single choice.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import avatar.ChannelAvatar
import com.google.android.gms.common.annotation.KeepName
import java.time.ZonedDateTime

@Entity
@KeepName
data class RoomChannel(
    @PrimaryKey val id: String,
    val channelType: String,
    val messengerId: String?,
    val creatorMessengerId: String,
    val name: String?,
    val avatarUrl: String?,
    val avatarEmojiShortCode: String?,
    val avatarBgHexColor: String?,
    val companyId: String,
    val isPrivateConversation: Boolean,
    val lastReadDate: ZonedDateTime,
    val unreadCount: Int,
    val rootMessageId: String?,
    val localOldestMessageId: String?,
    val isMandatory: Boolean,
    val isThreadOnly: Boolean,
    val isHidden: Boolean,
    val areDetailsAvailable: Boolean,
    val priority: Int,
    val relatedObjectId: String?,
    val relatedObjectType: String?,
) {
    /**
     * Copies every field except companyId, rootMessageId, localOldestMessageId and isHidden, which
     * the narrower model does not receive.
     */
    fun toWithoutHistory(): RoomChannelWithoutHistory {
        return RoomChannelWithoutHistory(
            id = id,
            channelType = channelType,
            messengerId = messengerId,
            creatorMessengerId = creatorMessengerId,
            name = name,
            avatarUrl = avatarUrl,
            avatarEmojiShortCode = avatarEmojiShortCode,
            avatarBgHexColor = avatarBgHexColor,
            isPrivateConversation = isPrivateConversation,
            lastReadDate = lastReadDate,
            unreadCount = unreadCount,
            isMandatory = isMandatory,
            isThreadOnly = isThreadOnly,
            areDetailsAvailable = areDetailsAvailable,
            priority = priority,
            relatedObjectId = relatedObjectId,
            relatedObjectType = relatedObjectType,
        )
    }

    // An image URL wins over an emoji avatar; the emoji one needs both its code and its color.
    val avatar: ChannelAvatar? get() = when {
        avatarUrl != null -> ChannelAvatar.Url(avatarUrl)
        else -> {
            when {
                // For example, a short code with a null color yields no avatar at all, while both
                // present yield Emoji(code, color).
                avatarEmojiShortCode != null && avatarBgHexColor != null -> ChannelAvatar.Emoji(
                    avatarEmojiShortCode,
                    avatarBgHexColor
                )

                else -> null
            }
        }
    }
}
