/*
 * Maps a UserEngagement to a Mate, copying contact fields and turning each program into a
 * SocialProgram.
 */
package app.mapping2

import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.social.SocialProgram
import hr.vellenex.core.remotemodels.userengagement.UserEngagement

fun UserEngagement.toMate(): Mate {
    // A null uuid becomes an empty string, while a null program list stays null.
    return Mate(
        uuid = uuid ?: "",
        firstName = firstName,
        lastName = lastName,
        email = email,
        phoneNumber = phoneNumber,
        birthday = getBirthday(),
        avatarUrl = avatarUrl,
        programs = getPrograms()?.map { SocialProgram(id = it.id, name = it.name, companyId = it.companyId) }
    )
}
