/*
 * Hosts the collaborator list of one program inside a scaffold sheet. newInstance stores the
 * program in the arguments under "program_extra", and the view model is created from that argument
 * when first used. Each tapped collaborator is handed to the injected Navigator, and the bottom
 * sheet it builds is then shown.
 */
package app.collaborators

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.base.activity.ScaffoldFragment
import hr.vellenex.core.remotemodels.program.ProgramEntity
import app.navigation.MateProfileArgs
import app.navigation.Navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost
import app.toast.ToastSheetState

class OrgchartFragment : ScaffoldFragment() {

    companion object {
        fun newInstance(program: ProgramEntity) = OrgchartFragment().apply {
            arguments = bundleOf("program_extra" to program)
        }
    }

    /**
     * If the fragment was created without newInstance, the arguments or the extra can be missing,
     * and the view model then receives null as its parameter.
     */
    private val viewModel: CollaboratorGrid by viewModel {
        parametersOf(arguments?.getParcelable<ProgramEntity>("program_extra"))
    }

    private val userDetailDialogs: Navigator by inject()

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        Screen(viewModel) { collaborator ->
            userDetailDialogs.createBottomSheet(MateProfileArgs(user = collaborator)).apply {
                // Each tap opens a new sheet on this fragment's parent fragment manager under the
                // tag "UserDetail".
                show(this@OrgchartFragment.parentFragmentManager, "UserDetail")
            }
        }
    }
}
