package app.engagement.selection

import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import app.userformat.fullName
import hr.vellenex.widget.helper.interfaces.DisplayableUser

sealed class SelectableItem(val sortedBy: String, open var isSelected: Boolean = false) {
    /**
     * sortedBy is computed once at construction, from the user's full name; a null team name becomes an empty
     * string.
     */
    data class SelectableUser(val user: DisplayableUser, override var isSelected: Boolean = false) :
        SelectableItem(user.fullName())

    data class SelectableTeam(val team: TeamEngagement, override var isSelected: Boolean = false) :
        SelectableItem(team.name.orEmpty())

     data class SelectableSelectAll(val buttonText: String, val userCount: Int) :
        SelectableItem("", false)

    data class SelectableSection(val title: String) : SelectableItem(title)
}
