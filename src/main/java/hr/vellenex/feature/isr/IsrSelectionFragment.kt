/*
 * Shows the ISR selection screen through Compose, with an IsrViewModel that Koin builds with the
 * canSkipList argument. onViewCreated opens the screen, starts loading and collects view model
 * events. An OpenPDFViewer event launches the viewer for a result, and once that viewer returns,
 * the screen pops itself through the back dispatcher. A document tapped in the UI opens the viewer
 * with plain startActivity, so returning from it leaves this screen open.
 */
package hr.vellenex.feature.isr

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState

class IsrSelectionFragment : ScaffoldFragment() {
    private val viewModel by viewModel<IsrViewModel> {
        // When arguments are missing this falls back to false, whereas the activity's extras
        // default to true.
        parametersOf(arguments?.getBoolean("CAN_SKIP_LIST_ARG") ?: false)
    }

    private val viewerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onViewerResult(it) }

    companion object {

        fun createInstance(withBackButton: Boolean, canSkipList: Boolean) = IsrSelectionFragment().apply {
            arguments = bundleOf(
                "WITH_BACK_BUTTON_ARG" to withBackButton,
                "CAN_SKIP_LIST_ARG" to canSkipList,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        openScreen(viewModel, this)
        // Runs on every view creation, so a recreated view triggers a new load.
        viewModel.load()

        viewModel.uiEvents.collectOnLifecycle { event ->
            when (event) {
                is IsrViewModel.IsrEvent.OpenPDFViewer -> viewerLauncher.launch(
                    IsrViewerActivity.createIntent(requireContext(), event.documentInfo)
                )
            }
        }
    }

    // Leaves the selection screen once the viewer returns, whatever its result.
    private fun onViewerResult(it: ActivityResult) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // A missing argument reads as false, which means the screen content gets backHandled =
        // false.
        val withBackButton = arguments?.getBoolean("WITH_BACK_BUTTON_ARG") ?: false

        IsrScreenContent(
            uiState = uiState,
            backHandled = withBackButton,
            onRetry = viewModel::load,
            onBackPressed = {
                activity?.onBackPressedDispatcher?.onBackPressed()
            },
            onDocumentClick = { selected ->
                startActivity(
                    IsrViewerActivity.createIntent(
                        requireActivity(),
                        selected
                    )
                )
            }
        )
    }
}
