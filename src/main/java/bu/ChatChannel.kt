package bu

import avatar.ChannelAvatar
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannel
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.domain.entity.technical.AlmetixObject

/** A channel as the screens read it, mapped from the stored [RoomChannel]. */
data class ChatChannel(
    val id: String,
    val identifier: ChannelIdentifier,
    val name: String?,
    val avatar: ChannelAvatar?,
    val unreadCount: Int,
    val meta: Meta,
    /** The object that the channel discusses (a pot, a gathering, a survey question), when it names one. */
    val subject: AlmetixObject?,
    /** The oldest message stored, before which the history is brought. */
    val slug: String? = null,
    val settings: Settings = Settings(),
) {
    /** [isThreadOnly]: messages are written in threads only, not in the channel itself. */
    data class Settings(val isThreadOnly: Boolean = false) {
        fun isPostable() = !isThreadOnly
    }

    /** [rank]: the channel's priority; a positive rank with unread messages puts it first. */
    data class Meta(val rank: Int)
}

internal fun RoomChannel.toChatChannel() = ChatChannel(
    id = id,
    identifier = ChannelIdentifier(id, ChannelType.fromName(channelType)),
    name = name,
    avatar = avatar,
    unreadCount = unreadCount,
    meta = ChatChannel.Meta(rank = priority),
    slug = localOldestMessageId,
    settings = ChatChannel.Settings(isThreadOnly = isThreadOnly),
    subject = relatedObjectId?.let { objectId ->
        AlmetixObject.AlmetixObjectType.values()
            .firstOrNull { it.name.equals(relatedObjectType, ignoreCase = true) }
            ?.let { AlmetixObject(objectId, it) }
    },
)
