package av

import android.content.res.Resources
import avatar.ChannelAvatar
import bu.ChannelMetadata
import fu.toChatUsers
import hr.vellenex.client.R
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser
import bu.ChatChannel
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser

/** How a channel is shown in the channel list. */
class ChannelPresenter(private val resources: Resources) {
    /** The channel's own picture, else the first member's picture. */
    fun formatAvatar(channel: ChatChannel, users: List<ChatUser>): ChannelAvatar? =
        channel.avatar ?: users.firstNotNullOfOrNull { it.avatarUrl }?.let { ChannelAvatar.Url(it) }

    /** The channel's name, else its members' names. */
    fun formatTitle(channel: ChatChannel, users: List<ChatUser>): String =
        channel.name?.takeIf { it.isNotBlank() } ?: users.sortedBy { it.fullName }.joinToString { it.title }

    /** The channel's name, else its members' names, as its options show it. */
    fun getChannelName(channel: ChannelMetadata, members: List<RoomUser>): String =
        channel.name?.takeIf { it.isNotBlank() } ?: toChatUsers(members).sortedBy { it.fullName }.joinToString { it.title }

    /** "3 members". */
    fun getMemberCountText(count: Int): String = resources.getQuantityString(R.plurals.messaging_member_count, count, count)
}
