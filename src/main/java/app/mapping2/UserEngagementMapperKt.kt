package app.mapping2

import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.userengagement.UserEngagement

/**
 * A null id becomes an empty string; every other field is copied unchanged.
 */
fun UserEngagement.toMate(): Mate {
    return Mate(
        id = id ?: "",
        firstName = firstName,
        lastName = lastName,
        email = email,
        phoneNumber = phoneNumber,
        birthday = birthday,
        avatarUrl = avatarUrl,
        programs = programs
    )
}
