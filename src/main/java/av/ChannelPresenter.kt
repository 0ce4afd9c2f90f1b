package av

import avatar.ChannelAvatar
import bu.ChatChannel
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser

/** How a channel is shown in the channel list. */
class ChannelPresenter {
    /** The channel's own picture, else the first member's picture. */
    fun formatAvatar(channel: ChatChannel, users: List<ChatUser>): ChannelAvatar? =
        channel.avatar ?: users.firstNotNullOfOrNull { it.avatarUrl }?.let { ChannelAvatar.Url(it) }

    /** The channel's name, else its members' names. */
    fun formatTitle(channel: ChatChannel, users: List<ChatUser>): String =
        channel.name?.takeIf { it.isNotBlank() } ?: users.sortedBy { it.fullName }.joinToString { it.title }
}
