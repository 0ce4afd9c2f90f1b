package mm

import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelUser

object MembershipIds {
    /** The ids of the channels that the memberships are in. */
    fun ids(memberships: List<RoomChannelUser>): Set<String> = memberships.mapTo(mutableSetOf()) { it.channelId }
}
