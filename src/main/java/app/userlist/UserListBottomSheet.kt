/*
 * Shows a titled list of users in a Compose bottom sheet. newInstance packs the description and
 * the users into fragment arguments. The Koin view model receives them as constructor parameters
 * and exposes screenState, which the Compose content collects. Tapping a user opens a mate profile
 * bottom sheet, and back dismisses this one.
 */
package app.userlist

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.directory.view.UserListScreen
import app.mapping2.toMate
import app.navigation.MateProfileArgs
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import designsystem.theme.DSTheme
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UserListBottomSheet : BaseBottomSheetFragment() {

    private val viewModel: UserListViewModel by viewModel {
        // parametersOf passes values by position, so the order must match the view model
        // constructor: description first, then the user list. Either value is null when no
        // arguments were set.
        parametersOf(
            arguments?.getString(EXTRA_DESCRIPTION),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelableArrayList(
                    EXTRA_USERS,
                    CommonUserInfo::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelableArrayList(EXTRA_USERS)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(inflater.context).apply {
        DSTheme.setThemedContent(this) {
            // Collection pauses while the lifecycle is below STARTED. A null state falls back to
            // an empty title and an empty list.
            val screenState by viewModel.screenState.collectAsStateWithLifecycle()
            UserListScreen(
                title = screenState?.description.orEmpty(),
                userList = screenState?.userList.orEmpty(),
                onBackPressed = ::dismiss,
                onMateClicked = ::onMateClick,
            )
        }
    }

    private fun onMateClick(userEngagement: UserEngagement) {
        getNavigator().createBottomSheet(
            MateProfileArgs(
                mate = userEngagement.toMate(),
            ),
        ).show(parentFragmentManager, "MateProfileBottomSheet")
    }

    companion object {
        private const val EXTRA_DESCRIPTION = "description_extra"
        private const val EXTRA_USERS = "user_list_extra"

        fun newInstance(
            description: String,
            userList: List<CommonUserInfo>
        ): UserListBottomSheet {
            return UserListBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_DESCRIPTION, description)
                    // Copied into an ArrayList because putParcelableArrayList accepts only that
                    // type. It also requires CommonUserInfo to be Parcelable.
                    putParcelableArrayList(EXTRA_USERS, ArrayList(userList))
                }
            }
        }
    }
}
