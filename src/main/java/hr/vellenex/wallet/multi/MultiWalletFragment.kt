/*
 * Draws the wallet list as Compose content and turns user input into view model calls or launched
 * activities. Data runs one way: uiState feeds ScreenContent, the listeners call back into the
 * view model, and its events come back through a collector that maps them to destinations, bottom
 * sheets or the archive dialog. The fragment's own UI state is the archiving value, set by a
 * WalletRenameAction event and cleared by either dialog button or a dismissal. Results from the
 * reimbursement screen and reasons entered in the decline sheet also loop back into the view
 * model.
 */
package hr.vellenex.wallet.multi

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.base.ui.BaseActivity
import app.base.ui.SizedComposable
import app.base.ui.collectWithLifecycle
import app.charity3.ArchiveBottomModal
import app.common.openInBrowser
import app.navigation.CurrencyWalletActivation
import app.navigation.KycOnBoarding
import app.navigation.MobilityWalletActivation
import app.navigation.NavDestination
import app.navigation.NavigationRepository
import app.navigation.Navigator
import app.navigation.SelectBankAccountThenCashoutWallet
import app.navigation.WalletDetail
import app.navigation.WalletVelreNex
import app.operations.WalletScreenAction
import app.operations.WalletScreenAction.*
import app.payments.operations.MultiWalletItems
import app.payments.operations.ScreenContent
import designsystem.theme.AppTheme
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.cashflow.payment.DeclinePaymentDialog
import hr.vellenex.cashflow.payment.ReimbursementAmountActivity
import hr.vellenex.core.remotemodels.OperationTag
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.wallet.main.singlecurrencywallet.createpayment.CreatePaymentBottomSheetFragment
import hr.vellenex.wallet.operation.OperationDetailBottomSheet
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import wallet.composables.WalletActionListener
import wallet.composables.WalletClickListener

/**
 * Hosts the wallet list (ScreenContent) in MultiWalletActivity's container and the home's wallet tab, on
 * MultiWalletViewModel's state. Each callback goes to the view model's member that handles it, a payment request's buttons and an
 * operation's call-to-action are handled as AllOperationsActivity handles them, and each event the view model emits opens its
 * screen through the navigator.
 */
class MultiWalletFragment : Fragment(), DeclinePaymentDialog.PaymentRequestListener {

    /**
     * Resolved through Koin on first access and scoped to this fragment, so it outlives
     * configuration changes while the fragment does.
     */
    private val viewModel: MultiWalletViewModel by viewModel()

    private val navigator: Navigator by inject()

    // Home navigation repository used to resolve deeplinks for operation CTAs.
    private val operationRepository: NavigationRepository by inject(named("home"))

    // An answered request (its amount sent) reloads the list.
    private val refreshLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Registered as a property so it exists before the fragment is started, as the Activity
        // Result API requires. Any result other than RESULT_OK, such as a cancelled screen, leaves
        // the list as it is.
        if (it.resultCode == Activity.RESULT_OK) viewModel.refresh()
    }

    // The decline sheet's listener; a sheet recreated by the system without it finds this fragment as its parent.
    override fun onDeclineReasonEntered(message: String?, paymentRequestId: String) = viewModel.declinePaymentRequest(message, paymentRequestId)

    /**
     * The wallet whose archive confirmation is open, or null when no dialog shows. As Compose
     * state, setting it recomposes the content so the dialog appears or closes; it is not saved,
     * so a recreated fragment starts with no dialog.
     */
    private var archiving by mutableStateOf<WalletRenameAction?>(null)

    /**
     * Flattens every MultiWalletItems section of the current uiState snapshot into its
     * WalletItem.Wallet rows and returns the first with the given uuid, or null when none matches,
     * for example before the list has loaded.
     */
    private fun row(walletUuid: String) = viewModel.uiState.value.items.filterIsInstance<MultiWalletItems>()
        .flatMap { it.wallets }.filterIsInstance<WalletItem.Wallet>().firstOrNull { it.uuid == walletUuid }

    private val clickListener = object : WalletClickListener {
        // Rows that are not WalletItem.Wallet are ignored, both for the click and for the archive
        // button.
        override fun onWalletItemClick(item: WalletItem) { if (item is WalletItem.Wallet) viewModel.onItemClick(item) }
        override fun onArchiveWalletClick(item: WalletItem) { if (item is WalletItem.Wallet) viewModel.onArchiveClick(item) }
        override fun onLearnMoreClicked(learnMoreUrl: String) = openInBrowser(learnMoreUrl, requireContext())
        // The row's Activate (a wallet to activate) and the currency widget's credit (an activated one) both come here.
        override fun onWalletActivateClicked(walletUuid: String) {
            // A matching row that must still be activated goes to onItemClick; a missing row or an
            // already active one falls back to onWalletUuidClick with the raw uuid.
            row(walletUuid)?.takeIf { it.mustBeActivated }?.let { viewModel.onItemClick(it) } ?: viewModel.onWalletUuidClick(walletUuid)
        }
        override fun onCurrencyWidgetPaymentClicked() = viewModel.onCurrencyWidgetPaymentClick()
        override fun onWalletSelected(walletUuid: String) = viewModel.onWalletSettingsClick(walletUuid)
    }

    private val actionListener = object : WalletActionListener {
        // Card orders, opening a payment request and reimbursing an operation request are handled
        // here; every other action goes to onActionClick. The reimbursement screen opens through
        // refreshLauncher so an OK result reloads the list.
        override fun onActionSelected(action: WalletScreenAction) = when (action) {
            is WelraRixAction -> viewModel.onCardOrderClick()
            is PaymentRequestOpenAction -> viewModel.notifyPaymentRequest(action.paymentRequestId)
            is OperationRequestAction -> refreshLauncher.launch(ReimbursementAmountActivity.createIntent(requireContext(), action.extra.id))
            else -> viewModel.onActionClick(action)
        }
        override fun onSeeAllClicked() = startActivity(AllOperationsActivity.createIntent(requireContext()))
        override fun onCtaClicked(cta: OperationTag.Cta) {
            // A host that is not a BaseActivity, or a call-to-action with no destination, does
            // nothing.
            val baseActivity = activity as? BaseActivity ?: return
            val destination = cta.resolveDestination() ?: return
            // Launched in the fragment's lifecycleScope, which is cancelled when the fragment is
            // destroyed; a null result starts nothing, otherwise the resolved intents are started
            // together.
            lifecycleScope.launch {
                operationRepository.resolve(destination, cta.redirectionUrl)?.also { intents -> baseActivity.startActivities(intents) }
            }
        }
        override fun onActionClicked(action: WalletScreenAction) = viewModel.onActionClick(action)
        // Dismissing a detail cancels the request at once, while dismissing a cancel action first
        // asks for a reason in the decline sheet, which reports back through
        // onDeclineReasonEntered.
        override fun onActionDismissed(action: WalletScreenAction) = when (action) {
            is PaymentRequestDetailAction -> viewModel.cancelPaymentRequest(action.paymentRequestId)
            is PaymentRequestCancelAction -> DeclinePaymentDialog.newInstance(this@MultiWalletFragment, action.paymentRequestId)
                .show(childFragmentManager, "DECLINE_PAYMENT")
            else -> Unit
        }
        override fun onRetry() = viewModel.refresh()
        override fun onRefresh() = viewModel.refresh()
        override fun onKycCardButtonClicked() = viewModel.onKycCardClick()
    }

    private val paymentListener = object : CreatePaymentBottomSheetFragment.PaymentListener {
        // Ask and send open the same transaction screen, differing only in the P2P type; cash-out
        // is left to the view model.
        override fun onAsk() = p2p(CreateTransactionActivity.P2PType.ASK)
        override fun onSend() = p2p(CreateTransactionActivity.P2PType.SEND)
        override fun onCashout() = viewModel.onCashoutClick()
    }

    private fun p2p(type: CreateTransactionActivity.P2PType) =
        startActivity(CreateTransactionActivity.createIntent(requireContext(), CreateTransactionActivity.Extra.P2PExtra(null, type)))

    /**
     * Every NavDestination-based event goes through here, so the navigator decides which Intent a
     * destination maps to.
     */
    private fun open(destination: NavDestination) = startActivity(navigator.intentFor(destination))

    /**
     * The whole view is one ComposeView; collectAsStateWithLifecycle stops collecting uiState
     * while the view's lifecycle is below STARTED.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Back presses go through the activity's dispatcher so any registered
                    // callbacks run first; a host that is not SizedComposable gets 0.dp of bottom
                    // padding.
                    ScreenContent(
                        state = viewModel.uiState.collectAsStateWithLifecycle().value,
                        clickListener = clickListener,
                        actionListener = actionListener,
                        onBackClick = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                        onSpendClick = viewModel::onWalletUuidClick,
                        onWalletSelected = { viewModel.onWalletSettingsClick(it.walletId) },
                        onRefresh = viewModel::refresh,
                        // The home's bar lies over the tab's end: the bottom room a ScaffoldFragment tab gets (scaffoldPaddingValues).
                        modifier = Modifier.padding(bottom = (activity as? SizedComposable)?.getBottomBarHeight() ?: 0.dp),
                    )
                    archiving?.let { action ->
                        Dialog(onDismissRequest = { archiving = null }) {
                            // Confirm clears the dialog and then asks the view model to archive
                            // with the id and label taken from the event; cancel only clears it.
                            ArchiveBottomModal(action.walletLabel, { archiving = null; viewModel.archiveWallet(action.walletId, action.walletLabel) }, { archiving = null })
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Most events become a NavDestination passed to open, a few start an activity or show a
        // bottom sheet under a fixed tag in childFragmentManager, WalletRenameAction opens the
        // archive dialog, and any other event is ignored.
        collectWithLifecycle(viewModel.events) { event ->
            when (event) {
                is WalletShareAction -> open(WalletDetail(event.wallet))
                is WalletIdAction -> open(CurrencyWalletActivation(event.walletId))
                is WalletHistoryAction -> open(MobilityWalletActivation(event.wallet))
                is WalletSettingsAction -> open(WalletVelreNex(event.wallet.walletId))
                is WalletDetailAction -> open(SelectBankAccountThenCashoutWallet(event.wallet))
                is CreateTransactionAction -> startActivity(CreateTransactionActivity.createIntent(requireContext(), event.extra))
                is CreatePaymentAction -> CreatePaymentBottomSheetFragment.newInstance(paymentListener, event.extra)
                    .show(childFragmentManager, "CREATE_PAYMENT")
                is OperationDetailAction -> OperationDetailBottomSheet.newInstance(OperationDetailBottomSheet.DetailExtra(event.operation))
                    .show(childFragmentManager, "OPERATION_DETAIL_FRAGMENT")
                is WalletRenameAction -> archiving = event
                is WelraRixAction -> open(SmartCardsList(action = SmartCardsList.CardAction.ORDER_CARD))
                is SmartCardsOpenAction -> open(event.smartCardsList)
                is DismissAction -> open(KycOnBoarding)
                is FaqOpenAction -> openInBrowser(event.faqUrl, requireContext())
                else -> Unit
            }
        }
    }
}
