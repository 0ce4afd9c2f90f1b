package app.engagement.selection

import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import app.userformat.fullName
import hr.vellenex.widget.helper.interfaces.DisplayableUser

sealed class SelectableItem(val sortedBy: String, open var isSelected: Boolean = false) {
    /**
     * sortedBy is computed once at construction, from the user's full name; a null team name becomes an empty
     * string.
     */
    data class User(val user: DisplayableUser, override var isSelected: Boolean = false) :
        SelectableItem(user.fullName())

    data class Team(val team: TeamEngagement, override var isSelected: Boolean = false) :
        SelectableItem(team.name.orEmpty())

     data class SelectAll(val buttonText: String, val userCount: Int) :
        SelectableItem("", false)

    data class Section(val title: String) : SelectableItem(title)
}
