/*
 * Shows one operation's details in a Compose-based bottom sheet, with a feature toggle choosing
 * between two layouts. newInstance stores the operation in the fragment arguments, where both the
 * view model's constructor parameters and the report-issue handler read it. The view model
 * supplies state for the UI and one-off actions. A wallet-selection action opens a picker through
 * the activity result launcher, and the chosen wallet goes back to the view model. CTA clicks run
 * through the repository, and any non-null result goes to the host activity.
 */
package hr.vellenex.wallet.operationdetail

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import base.BaseBottomSheet
import components.PullToRefreshBottomSheet
import detail.OperationDetail
import detail.OperationDetailBottomSheetContent
import features.Feature
import features.FeatureToggles
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationTag
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.request.support.RequestSupportActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import navigation.CtaResultHandler
import operations.OperationRepository
import operations.WalletPickerRequest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import ui.screenContent

class OperationDetailBottomSheet() : BaseBottomSheet() {
    /**
     * Wraps the operation so it can travel in the arguments bundle under a single key.
     */
    @Parcelize
    data class DetailExtra(val operation: Operation) : Parcelable

    /**
     * The view model gets the raw parcelable, or null when the fragment has no arguments, so
     * creating it does not depend on DetailExtra's type.
     */
    private val viewModel: OperationDetailViewModel by viewModel {
        parametersOf(arguments?.getParcelable<Parcelable>(ARGUMENT_OPERATION_DETAIL))
    }

    private val repository: OperationRepository by inject(named(OperationRepository.Type.HOME))

    private val featureToggles: FeatureToggles by inject()

    /**
     * Registered in a property initializer, so it happens while the fragment is constructed,
     * before it is started, as the Activity Result API requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onWalletSelected(result)
        }

    /**
     * Does nothing when the picker is cancelled, returns no intent, or returns an extra that is
     * not a Wallet.
     */
    private fun onWalletSelected(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return

        result.data?.let {
            val selectedWallet = it.getParcelableExtra<Parcelable>("selectedWalletData") as? Wallet
            selectedWallet?.let { wallet ->
                viewModel.onWalletSelected(wallet)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet container is looked up only once the dialog is shown, and its
        // background is then set to transparent.
        dialog.setOnShowListener { _ ->
            // Clear the default bottom sheet container background.
            (dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout)
                .setBackgroundColor(Color.TRANSPARENT)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(inflater.context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, not to the
            // window, so state collection stops when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            screenContent {
                // Read during composition, so the layout follows the toggle's value whenever this
                // block composes.
                if (featureToggles.isEnabled(Feature.OperationRedesign)) {
                    val state by viewModel.state
                        .collectAsStateWithLifecycle()

                    PullToRefreshBottomSheet(
                        isLoading = state is OperationDetailViewModel.State.Loading,
                    ) {
                        // A property read through a delegate cannot be smart-cast, so the local
                        // copy allows the Content check to narrow the type.
                        val stateValue = state
                        if (stateValue is OperationDetailViewModel.State.Content) {
                            // Content with a null detail shows only the sheet, with nothing inside
                            // it.
                            stateValue.detail?.let {
                                OperationDetail(
                                    model = it,
                                    onRefresh = viewModel::onGoRenriVexClicked,
                                    onReportIssue = ::onReportAnIssueClicked,
                                    onCtaClick = ::onCtaClicked,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .systemBarsPadding(),
                                )
                            }
                        }
                    }
                } else {
                    // The older layout reads the separate items flow, not state.
                    val model by viewModel.items
                        .collectAsStateWithLifecycle()

                    OperationDetailBottomSheetContent(
                        model = model,
                        onRefresh = viewModel::onGoRenriVexClicked,
                        onReportIssue = ::onReportAnIssueClicked,
                        onCtaClick = ::onCtaClicked,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel(viewModel, this)
        // Collection uses FlowCollector, which lets onNewAction receive each emitted action.
        viewModel.actions.collectWithLifecycle(collector = FlowCollector(::onNewAction))
    }

    private fun onNewAction(action: OperationDetailViewModel.Action) {
        when (action) {
            is OperationDetailViewModel.Action.SelectWallet -> {
                val intent = navigator.walletPickerIntent(
                    WalletPickerRequest(action.filter, action.selectedWallet)
                )
                // The picker's result returns through resultLauncher to onWalletSelected.
                resultLauncher.launch(intent)
            }
        }
    }

    private fun onCtaClicked(cta: OperationTag.Cta) {
        // Returns without doing anything if the host activity cannot handle CTA results or the CTA
        // has no action.
        val activity = activity as? CtaResultHandler ?: return
        val ctaAction = cta.action ?: return
        // The request runs in the fragment's lifecycleScope, so it is cancelled when the fragment
        // is destroyed, and a null result is ignored.
        lifecycleScope.launch {
            repository.performCtaAction(
                ctaAction,
                cta.payload,
            )?.let { result ->
                activity.handleCtaResult(result)
            }
        }
    }

    private fun onReportAnIssueClicked() {
        // Reads the same argument as the view model but requires it to be a DetailExtra, and
        // returns if it is missing.
        val operation =
            arguments?.getParcelable<DetailExtra>(ARGUMENT_OPERATION_DETAIL)?.operation ?: return
        val context = context ?: return
        context.startActivity(
            RequestSupportActivity.newIntent(
                context,
                operation,
            )
        )
    }

    companion object {
        private const val ARGUMENT_OPERATION_DETAIL = "ARGUMENT_OPERATION_DETAIL"

        /**
         * The only place that sets ARGUMENT_OPERATION_DETAIL, so instances created without this
         * factory have no operation to show or report.
         */
        fun newInstance(extra: DetailExtra): OperationDetailBottomSheet =
            OperationDetailBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGUMENT_OPERATION_DETAIL, extra)
                }
            }
    }
}
