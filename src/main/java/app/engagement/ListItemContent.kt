/*
 * Models engagement list rows; sortedElement is the key that withLetterHeaders sorts them by and
 * groups them under.
 */
package app.engagement

import app.userformat.fullName
import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import hr.vellenex.core.remotemodels.userengagement.UserEngagement

sealed class ListItemContent(
    val sortedElement: String,
) {
    data class UserContent(
        val user: UserEngagement,
    ) : ListItemContent(sortedElement = user.fullName())

    /**
     * A null team name becomes an empty key, so no letter header is placed above it.
     */
    data class TeamContent(
        val team: TeamEngagement,
    ) : ListItemContent(sortedElement = team.name.orEmpty())

    data class LetterHeaderContent(
        val letter: String,
    ) : ListItemContent(sortedElement = letter)
}
