package fu

import bu.toChatUser
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser

/** The stored users as the screens read them. */
internal fun toChatUsers(users: List<RoomUser>) = users.map { it.toChatUser() }

/** The same, in the form that the channel options call. */
@JvmName("membersToChatUsers")
internal fun List<RoomUser>.toChatUsers() = toChatUsers(this)
