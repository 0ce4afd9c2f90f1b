package bu

import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser

/** A channel with its stored members. */
data class ChannelDetails(val channel: ChatChannel, val members: List<RoomUser>, val metadata: ChannelMetadata)
