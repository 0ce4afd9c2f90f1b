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

    /** The channel's type, as the customisation screen reads it. */
    val typeInfo: TypeInfo get() = TypeInfo(identifier.channelType)

    data class TypeInfo(val type: ChannelType)

    /** Who may write: the stored channel keeps no restriction, so it reads as unrestricted. */
    val permissions: Permissions get() = Permissions(isRestricted = false)

    data class Permissions(val isRestricted: Boolean)

    /** The avatar as its three stored parts: the image URL, the emoji's short code and its background colour's hex. */
    fun avatar(): Triple<String?, String?, String?> = when (avatar) {
        is ChannelAvatar.Url -> Triple(avatar.url, null, null)
        is ChannelAvatar.Emoji -> Triple(null, avatar.shortCode, avatar.backgroundHexColor)
        null -> Triple(null, null, null)
    }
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
