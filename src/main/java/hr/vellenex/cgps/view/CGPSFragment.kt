package hr.vellenex.cgps.view

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import common.openInBrowser
import hr.vellenex.core.remotemodels.cgps.CgpsType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState

class CGPSFragment : ScaffoldFragment() {

    /**
     * Reads the key set by newInstance; if arguments are absent the ViewModel receives null.
     */
    private val viewModel: CGPSViewModel by viewModel { parametersOf(arguments?.getParcelable<CgpsType>("cgps_type_extra")) }

    companion object {
        /* region FragmentResult.* */

        fun newInstance(cgpsType: CgpsType) = CGPSFragment().apply {
            arguments = bundleOf(
                "cgps_type_extra" to cgpsType
            )
        }

        /* endregion */
    }

    /* region ScaffoldFragment.* */

    @Composable
    override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {
        showScreen(
            viewModel = viewModel,
            acceptCGPS = viewModel::acceptCGPS,
            onCGPSLinkClick = ::onCGPSLinkClick
        )
    }

    /* endregion */


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Observe ViewModels stateFlow */
        viewModel.state.collectOnLifecycle {
            // Only Accepted and Rejected post a result, and the activity finishes on either;
            // Loading and CGPS post nothing. The request key must match the activity's listener.
            when (it) {
                CGPSViewModel.ViewState.Rejected -> setFragmentResult(
                    "cgps_result_request_key",
                    bundleOf("cgps_result" to false)
                )
                CGPSViewModel.ViewState.Accepted -> setFragmentResult(
                    "cgps_result_request_key",
                    bundleOf("cgps_result" to true)
                )
                else -> {}
            }
        }

        /* Open the screen. */
        openScreen(viewModel, this)
    }

    /* region FragmentOnClickListeners.* */

    private fun onCGPSLinkClick() {
        // The url exists only in the CGPS state; any other state yields null.
        val buttonUrl = when (val state = viewModel.state.value) {
            is CGPSViewModel.ViewState.CGPS -> state.url
            else -> null
        }

        buttonUrl.openInBrowser(requireContext())
    }

    /* endregion */
}
