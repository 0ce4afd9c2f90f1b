/*
 * Shows a praise group's users in a titled modal as a scrolling column of list rows, and reports
 * the tapped user through the callback. The modal takes its title from the group, and each row is
 * built from a single user.
 */
package app.composables

import actionsmenu.DSModal
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.clickableRipple
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import app.ui.list.UserListItem
import praise.state.GroupItem

@Composable
fun UserListModal(
    userList: GroupItem.PraiseGroup,
    modifier: Modifier = Modifier,
    onUserClicked: (DisplayableUser) -> Unit
) {
    DSModal(
        title = userList.title,
        modifier = modifier
    ) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Rows appear in the group's list order, and each click lambda captures its own user.
            userList.users.forEach { user ->
                UserListItem (
                    displayableUser = user,
                    modifier = Modifier
                        .clickableRipple(
                            onClick = { onUserClicked(user) }
                        )
                )
            }
        }
    }
}
