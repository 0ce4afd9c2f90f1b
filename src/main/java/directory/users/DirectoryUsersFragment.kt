/*
 * Shows a paged directory of one program's users inside a scaffold screen. newInstance stores the
 * ProgramEntity under "program_extra", and the lazily created view model reads it back and
 * receives it as a Koin parameter. Content collects the view model's paged rows, showing a shimmer
 * placeholder during a refresh load and the list otherwise. Tapping a user opens that user's
 * profile bottom sheet through the injected Navigator.
 */
package directory.users

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.base.activity.ScaffoldFragment
import app.directory.ui.DirectoryListItemsShimmer
import app.directory.ui.PagedDirectoryList
import app.mapping2.toMate
import app.navigation.MateProfileArgs
import app.navigation.Navigator
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DirectoryUsersFragment : ScaffoldFragment() {

    /**
     * The key must match the one newInstance writes; without that argument the view model gets a
     * null program parameter.
     */
    private val viewModel: DirectoryUsersViewModel by viewModel<DirectoryUsersViewModel> {
        parametersOf(arguments?.getParcelable<ProgramEntity>("program_extra"))
    }

    private val sheetController: Navigator by inject()


    @Composable
    override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {
        val items = viewModel.pagedUsers.collectAsLazyPagingItems()
        // Only the refresh state is checked, so the shimmer replaces the list on initial or full
        // reloads, while appending pages keeps the list on screen.
        if (items.loadState.refresh is LoadState.Loading) {
            DirectoryListItemsShimmer()
        } else {
            PagedDirectoryList(
                items,
                onMateClicked = ::onUserDetailRequest,
                onTeamClicked = {},
                modifier = Modifier.padding(top = 10.dp)
            )
        }
    }

    private fun onUserDetailRequest(user: UserEngagement) {
        // Converts the engagement into the mate model, then shows the sheet on the parent fragment
        // manager under this tag.
        this@DirectoryUsersFragment.sheetController.createBottomSheet(MateProfileArgs(user.toMate())).show(parentFragmentManager, "MateProfileBottomSheet")
    }

    companion object {
        /**
         * Use this instead of the constructor, since the program must travel in the arguments
         * bundle for the view model to receive it.
         */
        fun newInstance(programEntity: ProgramEntity): DirectoryUsersFragment {
            val fragment = DirectoryUsersFragment()
            fragment.arguments = bundleOf("program_extra" to programEntity)
            return fragment
        }
    }
}
