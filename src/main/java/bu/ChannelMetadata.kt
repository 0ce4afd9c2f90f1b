package bu

import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannel
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.domain.entity.technical.AlmetixObject

/** What a channel's options read of it: its program, its owner, what it discusses, whether it takes invitations. */
data class ChannelMetadata(
    val channelIdentifier: ChannelIdentifier,
    val programId: String,
    val messengerId: String?,
    val name: String?,
    /** The app user id of the member who created it, while that member is stored. */
    val ownerId: String?,
    val almetixObject: AlmetixObject?,
    val isInvitationLocked: Boolean,
    val status: Status,
) {
    /** [isClosed]: a closed channel can't be left or deleted; the messaging server's channels carry no such mark. */
    data class Status(val isHidden: Boolean, val isClosed: Boolean = false)
}

/** A mandatory channel holds everyone already, so it takes no invitations. */
internal fun RoomChannel.toChannelMetadata(members: List<RoomUser>) = ChannelMetadata(
    channelIdentifier = ChannelIdentifier(id, ChannelType.fromName(channelType)),
    programId = companyId,
    messengerId = messengerId,
    name = name,
    ownerId = members.firstOrNull { it.id == creatorMessengerId }?.almetixId,
    almetixObject = toChatChannel().subject,
    isInvitationLocked = isMandatory,
    status = ChannelMetadata.Status(isHidden = isHidden),
)
