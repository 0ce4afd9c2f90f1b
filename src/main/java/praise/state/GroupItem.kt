/*
 * Models list entries that group users under a shared title.
 */
package praise.state

import hr.vellenex.widget.helper.interfaces.DisplayableUser

sealed interface GroupItem {
    class PraiseGroup(
        val title: String,
        val users: List<DisplayableUser>,
    ) : GroupItem
}
