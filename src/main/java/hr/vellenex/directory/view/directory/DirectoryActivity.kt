/*
 * Runs a directory screen built from two Compose views and a fragment container, all driven by
 * DirectoryViewModel. The header view renders tab state and sends back, search, team-switch and
 * tab-selection actions to the view model. The search view reacts to the state's side effect: it
 * shows the search screen for Search and opens the program picker for SwitchProgram. A
 * lifecycle-bound collector uses each non-null state to swap which views are visible and which
 * fragment fills the container. Mate events open a profile bottom sheet, and the picker's fragment
 * result feeds the chosen program back to the view model.
 */
package hr.vellenex.directory.view.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.ui.BindingActivity
import app.base.ui.collectWithLifecycle
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import directory.search.DirectorySearchScreen
import directory.search.DirectoryScreenHeader
import app.analytics.enableEdgeToEdge
import app.analytics.hideKeyboard
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import hr.vellenex.directory.databinding.ActivityDirectoryBinding
import kotlinx.coroutines.flow.filterNotNull
import app.navigation.FragmentParameter
import app.navigation.MateProfileArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.collaborators.OrgchartFragment
import directory.teams.DirectoryTeamsFragment
import designsystem.theme.setThemedContent
import directory.users.DirectoryUsersFragment

class DirectoryActivity : BindingActivity() {

    override val binding: ActivityDirectoryBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityDirectoryBinding.inflate(layoutInflater) }
    private val viewModel: DirectoryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        enableEdgeToEdge()
        binding.topBarComposeView.setThemedContent {
            val state = viewModel.tabState.collectAsStateWithLifecycle().value
            DirectoryScreenHeader(
                state = state,
                onBackPressed = onBackPressedDispatcher::onBackPressed,
                onSearchClicked = viewModel::loadAllMates,
                onSwitchTeam = viewModel::showProgramSwitcher,
                onSelectedIndexChanged = viewModel::onTabSelected,
            )
        }
        binding.searchComposeView.setThemedContent {
            // The initial value is null, so this view draws nothing until the view model emits a
            // state.
            val state = viewModel.state.collectAsStateWithLifecycle(initialValue = null).value
            when (val sideEffect = state?.sideEffect) {
                // A missing state and the None side effect both leave the search view empty.
                null, is DirectoryViewModel.SideEffect.None -> {}
                is DirectoryViewModel.SideEffect.Search ->
                    DirectorySearchScreen(
                        mates = sideEffect.mates ?: emptyList(),
                        onSearchQueryChanged = viewModel::onSearchQueryChanged,
                        onSearchCancelClicked = { viewModel.refresh() },
                        onMateClicked = ::onMateClick
                    )

                is DirectoryViewModel.SideEffect.SwitchProgram ->
                    showTeamSelection(sideEffect)
            }
        }

        // Null states are filtered out, so every state handled here has a side effect and main
        // content to read.
        collectWithLifecycle(viewModel.state.filterNotNull()) { state ->
            val isSearchActive = state.sideEffect is DirectoryViewModel.SideEffect.Search

            val targetFragment = when (val content = state.mainContent) {
                is DirectoryViewModel.MainContent.Empty -> {
                    // Empty yields no fragment, so no transaction runs and whatever fragment is
                    // already in the container stays there.
                    null
                }

                is DirectoryViewModel.MainContent.Mates -> {
                    DirectoryUsersFragment.newInstance(content.program)
                }

                is DirectoryViewModel.MainContent.Teams -> {
                    DirectoryTeamsFragment.newInstance(content.program)
                }

                is DirectoryViewModel.MainContent.Organisation -> {
                    OrgchartFragment.newInstance(content.program)
                }
            }

            // The search view is shown exactly when the header and the fragment container are
            // hidden, so the three views never compete for the screen.
            binding.topBarComposeView.isVisible = !isSearchActive
            binding.searchComposeView.isVisible = isSearchActive

            binding.directoryFragmentContainer.isVisible = !isSearchActive

            // The keyboard is hidden on every non-search state, which closes it when the user
            // leaves search.
            if (!isSearchActive) {
                binding.root.hideKeyboard()
            }
            // A new fragment instance is built and committed on every non-Empty emission, even
            // when the content repeats the previous one.
            targetFragment?.let {
                supportFragmentManager.commit {
                    replace(binding.directoryFragmentContainer.id, it)
                }
            }
        }

        collectWithLifecycle(viewModel.mateEvents) { mate ->
            val fragment = activityIntentFactory.createBottomSheet(
                MateProfileArgs(mate)
            )
            fragment.show(
                supportFragmentManager,
                "MateProfileBottomSheet"
            )
        }

        // This key must match the one passed in FragmentParameter by showTeamSelection, or the
        // picker's result never reaches this listener.
        supportFragmentManager.setFragmentResultListener(
            "program_selection_result_key", this
        ) { _, bundle ->
            viewModel.clearSideEffect()
            val result =
                bundle.getParcelable<ProgramEntity>("program_selection_result_key")
            // A bundle without a ProgramEntity keeps the current program selected.
            result?.let {
                viewModel.selectProgram(it)
            }
        }
        openScreen(viewModel, this)
        // The view model is registered as a lifecycle observer, so it receives this activity's
        // lifecycle callbacks from here on.
        lifecycle.addObserver(viewModel)
    }

    private fun onMateClick(user: UserEngagement) {
        viewModel.selectMate(user)
    }

    private fun showTeamSelection(sideEffect: DirectoryViewModel.SideEffect.SwitchProgram) {
        val param = FragmentParameter(
            "program_selection_result_key",
            sideEffect.availablePrograms,
            sideEffect.selectedProgram
        )
        // The created fragment is cast to BaseBottomSheetFragment so that it can be shown as a
        // bottom sheet under its own tag.
        val bottomSheet = activityIntentFactory.createFragment(param)
            as BaseBottomSheetFragment
        bottomSheet.show(
            supportFragmentManager,
            "TeamSelectionBottomSheet"
        )
    }

    companion object {

        fun createIntent(context: Context) = Intent(context, DirectoryActivity::class.java)
    }
}
