/*
 * Shows a program's teams inside a scaffold sheet and opens a team's detail screen on tap.
 * newInstance stores the ProgramEntity in the fragment arguments, and the Koin-provided view model
 * receives it as a constructor parameter. drawContent collects the view model's state with
 * lifecycle awareness. It shows a shimmer while loading and the directory list once teams arrive,
 * and a tapped team that has an id launches QuareNorActivity.
 */
package directory.teams

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldFragment
import app.directory.ui.DirectoryList
import app.directory.ui.DirectoryListItemsShimmer
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import hr.vellenex.directory.view.directory.teamdetail.QuareNorActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DirectoryTeamsFragment : ScaffoldFragment() {

    companion object {
        private const val EXTRA_PROGRAM = "program_extra"
        /**
         * The program reaches the fragment only through these arguments; a fragment created
         * without them hands the view model a null program.
         */
        fun newInstance(program: ProgramEntity) = DirectoryTeamsFragment().apply {
            arguments = bundleOf(
                EXTRA_PROGRAM to program
            )
        }
    }

    private val viewModel: TeamsViewModel by viewModel {
        parametersOf(arguments?.getParcelable<ProgramEntity>(EXTRA_PROGRAM))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openScreen(viewModel, this)
    }

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        // Loading is shown until collection delivers a value, matching the view model's own
        // starting state.
        val state = viewModel.state.collectAsStateWithLifecycle(TeamsViewModel.ViewState.Loading)
        val currentState = state.value

        when (currentState) {
            is TeamsViewModel.ViewState.Loading -> DirectoryListItemsShimmer()
            is TeamsViewModel.ViewState.Teams -> DirectoryList(
                items = currentState.teams,
                modifier = Modifier.padding(top = 10.dp),
                onUserEngagementClick = { },
                onTeamEngagementClick = ::onTeamDetailRequested
            )
        }
    }

    private fun onTeamDetailRequested(team: TeamEngagement) {
        // A team without an id is ignored, since the detail intent needs one, while a null name is
        // replaced with empty text.
        val id = team.id ?: return
        startActivity(
            QuareNorActivity.createIntent(
                requireContext(),
                team.name ?: "",
                id
            )
        )
    }
}
