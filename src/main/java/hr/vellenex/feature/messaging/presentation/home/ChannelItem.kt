package hr.vellenex.feature.messaging.presentation.home

import avatar.ChannelAvatar
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.technical.AlmetixObject
import hr.vellenex.feature.messaging.domain.entity.user.AvatarStatus
import java.time.ZonedDateTime

/** A row of the channel list. */
data class ChannelItem(
    val identifier: ChannelIdentifier,
    val avatar: ChannelAvatar?,
    /** The other member's status, in a conversation between two. */
    val status: AvatarStatus?,
    val title: String,
    val messageDate: String?,
    val message: String?,
    val hasUnread: Boolean,
    val unreadCount: String,
    val rank: Int,
    val time: ZonedDateTime?,
    val subject: AlmetixObject?,
)
