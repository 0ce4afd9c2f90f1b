/*
 * Defines what the user list sheet renders: a StateFlow of a nullable ScreenState that holds the
 * title text and the user rows.
 */
package app.userlist

import app.engagement.ListItemContent
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class UserListViewModel : BaseViewModel() {

    abstract val screenState: StateFlow<ScreenState?>

    data class ScreenState(
        val description: String,
        val userList: List<ListItemContent.UserContent>,
    )
}
