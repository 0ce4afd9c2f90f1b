/*
 * Defines what a user-list screen uses: a state flow with the title resource, a flow of one-off
 * navigation events, a paged flow of users, and a selection callback that implementations turn
 * into events.
 */
package app.praise.list

import androidx.annotation.StringRes
import androidx.paging.PagingData
import app.navigation.MateProfileArgs
import app.profile.BaseViewModel
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class UserListViewModel: BaseViewModel() {

    data class ScreenState(
        @StringRes
        val title: Int,
    )

    sealed class UiEvent {
        /**
         * Carries the navigation arguments used to open a selected user's profile.
         */
        data class UserDetail(val action: MateProfileArgs) : UiEvent()
    }

    abstract val state: StateFlow<ScreenState>
    abstract val events: Flow<UiEvent>
    abstract val pagedUsers: Flow<PagingData<CommonUserInfo>>

    abstract fun onUserSelected(user: DisplayableUser)
}
