/*
 * Shows the details of one operation in a Compose bottom sheet, driven by a view model created
 * from the operation stored in the fragment arguments. The view model's state decides what is
 * drawn: a progress overlay while loading, and the detail content once loaded. The GoRenriVex
 * click goes to the view model, and its GoToGoRenriVex event opens a wallet picker activity whose
 * chosen wallet is passed back to the view model. The report-issue and call-to-action clicks are
 * handled here directly, by starting a support activity or a deep-link destination. Arguments are
 * set through newInstance.
 */
package hr.vellenex.wallet.operation

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.R
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import app.base.ui.BaseActivity
import app.navigation.GoRenriVex
import app.navigation.NavigationRepository
import designsystem.theme.setThemedContent
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationTag
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.operation.OperationDetailViewModel.Event as Action
import hr.vellenex.wallet.operation.OperationDetailViewModel.OperationDetailState as State
import hr.vellenex.wallet.request.support.RequestSupportActivity
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import operation.view.OperationDetailScreenContentV2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import designsystem.compose.utils.CrossfadeProgressIndicatorOverlay

class OperationDetailBottomSheet : BaseBottomSheetFragment() {

	/**
	 * The view model receives whatever Parcelable sits under the argument key, which newInstance
	 * sets to a DetailExtra; without arguments it receives null.
	 */
	private val viewModel by viewModel<OperationDetailViewModel> {
		parametersOf(arguments?.getParcelable<Parcelable>(ARGUMENT_OPERATION_DETAIL))
	}
	private val repository by inject<NavigationRepository>(qualifier = named("home"))

	/**
	 * Registered as a field initializer so it exists before the fragment is created, as the result
	 * API requires; only RESULT_OK carrying a Wallet under "selectedWalletData" switches wallets,
	 * and anything else is ignored.
	 */
	private val walletPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
		if (it.resultCode == Activity.RESULT_OK) {
			(it.data?.getParcelableExtra<Parcelable>("selectedWalletData") as? Wallet)?.let { wallet ->
				viewModel.switchToWallet(wallet)
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	) = ComposeView(inflater.context).also { composeView ->
		composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
		composeView.setThemedContent {
			val state by viewModel.state.collectAsStateWithLifecycle()

			// Content renders only for Loaded with a non-null operationDetailState; any other
			// state shows nothing beneath the overlay.
			CrossfadeProgressIndicatorOverlay(state is State.Loading) {
				(state as? State.Loaded)?.operationDetailState?.let {
					OperationDetailScreenContentV2(
						state = it,
						onGoRenriVexClicked = viewModel::goRenriVex,
						onReportAnIssueClicked = ::onReportAnIssueClicked,
						onCtaClicked = ::onCtaClicked,
						modifier = Modifier
							.fillMaxWidth()
							.systemBarsPadding(),
					)
				}
			}
		}
	}

	val analyticsScreenName = "transaction_details"

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// The background change runs in the show listener, so the bottom sheet container is looked
		// up once the dialog is shown.
		return super.onCreateDialog(savedInstanceState).also { dialog ->
			dialog.setOnShowListener { di -> applyTransparentBackground(di, dialog) }
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		openScreen(viewModel, this)
		viewModel.events.collectOnLifecycle {
			onNewAction(it)
		}
	}

	/**
	 * Colour 0 is fully transparent ARGB, which clears the sheet container's background; the hard
	 * cast throws if that view is not found.
	 */
	private fun applyTransparentBackground(
		dialogInterface: DialogInterface,
		dialog: Dialog,
	) {
		(dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout).setBackgroundColor(
			0,
		)
	}

	/**
	 * Only GoToGoRenriVex is acted on; other events are ignored.
	 */
	private fun onNewAction(it: Action) {
		if (it is Action.GoToGoRenriVex) {
			openWalletSelector(it)
		}
	}

	/**
	 * The picker's result comes back through walletPickerLauncher.
	 */
	private fun openWalletSelector(it: Action.GoToGoRenriVex) {
		val intent = getNavigator().intentFor(
			GoRenriVex(
				operation = it.operation,
				wallets = it.wallets,
			),
		)
		walletPickerLauncher.launch(intent)
	}

	private fun onReportAnIssueClicked() {
		// Does nothing if the arguments are missing or the fragment is detached and has no
		// context.
		arguments?.getParcelable<DetailExtra>(ARGUMENT_OPERATION_DETAIL)?.operation?.let {
			val context = context ?: return
			RequestSupportActivity.createIntent(
				context = context,
				operation = it,
			).let(context::startActivity)
		}
	}

	private fun onCtaClicked(cta: OperationTag.Cta) {
		// This is a no-op unless the host is a BaseActivity and the CTA resolves a destination.
		// Resolution runs in lifecycleScope, so it is cancelled with the fragment, and a null
		// result starts nothing.
		val activity = (activity as? BaseActivity) ?: return
		val destination = cta.resolveDestination() ?: return
		lifecycleScope.launch {
			repository.resolve(deepLink = destination, fallbackUrl = cta.redirectionUrl)?.let {
				activity.startActivities(it)
			}
		}
	}

	companion object {
		private const val ARGUMENT_OPERATION_DETAIL = "ARGUMENT_OPERATION_DETAIL"

		/**
		 * This is the only shown place that sets the arguments read by the view model and by
		 * onReportAnIssueClicked.
		 */
		fun newInstance(extra: DetailExtra): OperationDetailBottomSheet = OperationDetailBottomSheet().apply {
			arguments = Bundle().apply {
				putParcelable(ARGUMENT_OPERATION_DETAIL, extra)
			}
		}
	}

	@Parcelize
	data class DetailExtra(
		val operation: Operation,
	) : Parcelable
}
