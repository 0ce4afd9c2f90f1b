/*
 * Shows a user profile in a bottom sheet drawn with Compose, taking the user to show from its
 * arguments. onCreate hands one argument source to the view model: a full Mate, a mate ID to load,
 * or a collaborator. The composable waits for the view model's state and then renders the profile.
 * onViewCreated collects one-off actions that open a celebration screen or an external activity.
 * Each of the three factory methods sets exactly one argument key, and onCreate reads that same
 * key back.
 */
package mate.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.CelebrationTarget
import app.profile.composable.renderUserProfileLayout
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import designsystem.theme.setThemedContent
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import org.koin.android.ext.android.inject
import praise.origin.PraiseOrigin

class UserBottomSheetFragment : BaseBottomSheetFragment() {

    private val viewModel: UserProfileViewModel by inject()

    private fun sendInformationItem(item: UserProfileViewModel.ProfileInformationItem.Information.InformationType) {
        viewModel.onInformationClick(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys are checked in a fixed order: a Mate comes before an ID, and an ID comes before a
        // collaborator. Each branch returns, so only one source reaches the view model.
        val user = arguments?.getParcelable<Mate>("EXTRA_MATE")
        if (user != null) {
            viewModel.showMate(user)
            return
        }
        val userId = arguments?.getString("EXTRA_MATE_ID")
        if (userId != null) {
            viewModel.loadMate(userId)
            return
        }
        val collaborator = arguments?.getParcelable<CorporateCoreUser>("EXTRA_COLLABORATOR")
        if (collaborator != null) {
            viewModel.showCollaborator(collaborator)
            return
        }
        // With no recognised argument there is nothing to show, so the sheet closes itself.
        dismiss()
        return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(inflater.context).also { container ->
            container.setThemedContent {
                val state by viewModel.state.collectAsStateWithLifecycle()

                // While the state is still null, the composable returns early and the sheet stays
                // empty.
                val safeState = state ?: return@setThemedContent

                renderUserProfileLayout(
                    displayableUser = safeState.displayableUser,
                    event = safeState.mateEvent?.firstOrNull { it.type != PraiseOrigin.OTHER },
                    informationItems = safeState.information,
                    onInformationClicked = ::sendInformationItem,
                    onCelebrationButtonClicked = ::createEventCelebration,
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // One-off actions from the view model's shared flow are handled here, separately from the
        // rendered state.
        viewModel.actions.collectOnLifecycle { action ->
            when (action) {
                is UserProfileViewModel.ViewAction.Celebrate -> createEventCelebration(action.event, action.mate)
                is UserProfileViewModel.ViewAction.ExternalAction -> {
                    // The intent starts only if some activity can resolve it. An unresolvable
                    // intent is dropped rather than letting startActivity throw.
                    if (action.intent.resolveActivity(requireContext().packageManager) != null) {
                        startActivity(action.intent)
                    }
                }
            }
        }
        viewModel.bindViewModel(this)
    }

    private fun createEventCelebration(
        event: Event,
        mate: Mate,
    ) {
        // The event is copied with the given mate attached before the celebration intent is built,
        // so the target gets both in one object.
        startActivity(
            getNavigator().intentFor(
                CelebrationTarget.CelebrateEvent(
                    event = event.copy(mate = mate)
                )
            )
        )
    }

    companion object {
        /**
         * The key set here must match the one onCreate reads. A fragment built without any of
         * these keys dismisses itself.
         */
        fun newMateInstance(
            mate: Mate,
        ): UserBottomSheetFragment {
            return UserBottomSheetFragment().apply {
                arguments = bundleOf("EXTRA_MATE" to mate)
            }
        }

        fun newMateIdInstance(
            mateId: String,
        ): UserBottomSheetFragment {
            return UserBottomSheetFragment().apply {
                arguments = bundleOf("EXTRA_MATE_ID" to mateId)
            }
        }

        fun newCollaboratorInstance(
            collaborator: CorporateCoreUser,
        ): UserBottomSheetFragment {
            return UserBottomSheetFragment().apply {
                arguments = bundleOf("EXTRA_COLLABORATOR" to collaborator)
            }
        }
    }
}
