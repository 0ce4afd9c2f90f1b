/*
 * Shows a single currency wallet and routes the user's actions on it to other screens, dialogs and
 * view models. Two view models work together: the inherited one holds cards, user, payment
 * requests and dashboard state, while the payment view model sends one-off events that open card
 * payment or the create-payment sheet. Superclass callbacks come in as button, type and action
 * handlers, and each one either launches an activity, shows a dialog fragment or calls a view
 * model method. A result launcher is registered when the fragment is constructed, and on a
 * successful result it tells the view model the dashboard was opened.
 */
package app.wallet.payment

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import android.content.Intent
import android.os.Bundle
import android.view.View
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.cashflow.payment.DeclinePaymentDialog
import hr.vellenex.cashflow.payment.ReimbursementAmountActivity
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.main.SingleWalletFragment
import hr.vellenex.wallet.main.singlecurrencywallet.createpayment.CreatePaymentBottomSheetFragment
import hr.vellenex.wallet.main.singlecurrencywallet.options.SingleCurrencyWalletOptionsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.operations.WalletScreenAction
import app.card.Vendor
import app.navigation.CreditCardPayment
import app.navigation.ManageProfile
import app.navigation.SelectBankAccountThenCashoutWallet
import wallet.detail.WalletDetailBottomSheetFragment
import app.wallet.payment.WalletPaymentViewModel.WalletPaymentEvent

@StabilityInferred(parameters = 0)
public class SingleCurrencyWalletFragment : SingleWalletFragment() {
    /**
     * Registered in a field initializer so registerForActivityResult runs before the fragment is
     * created, which AndroidX requires; every result it delivers carries
     * CREATE_TRANSACTION_REQUEST_CODE.
     */
    private val launcher =
        registerActivityResult(CREATE_TRANSACTION_REQUEST_CODE)

    private val paymentViewModel: WalletPaymentViewModel by viewModel<WalletPaymentViewModel>()

    /**
     * Forwards the decline reason, which may be null, together with the request id to the shared
     * view model.
     */
    private val paymentListener: DeclinePaymentDialog.PaymentRequestListener = object : DeclinePaymentDialog.PaymentRequestListener {
        override fun onDeclineReasonEntered(message: String?, paymentRequestId: String): Unit =
            viewModel.declinePaymentRequest(message, paymentRequestId)
    }

    private val createPaymentListener: CreatePaymentBottomSheetFragment.PaymentListener =
        object : CreatePaymentBottomSheetFragment.PaymentListener {
            // Ask and send both open the create-transaction screen and differ only in the P2P
            // type.
            override fun onAsk(): Unit = startCreateTransaction(CreateTransactionActivity.P2PType.ASK)

            override fun onCashout(): Unit = startActivity(navigator.createIntent(SelectBankAccountThenCashoutWallet(walletPage.wallet)))

            override fun onSend(): Unit = startCreateTransaction(CreateTransactionActivity.P2PType.SEND)
        }

    override val screenName: String = "wallet_personal"

    /**
     * Clears the shared view model state each time the view is torn down, before the superclass
     * runs its own teardown.
     */
    override fun onDestroyView() {
        viewModel.clearState()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeCards()

        // The payment events are one-off: a selected wallet opens card payment, and a
        // create-payment event shows the bottom sheet with its extra and this fragment's
        // listeners.
        paymentViewModel.events.collectOnLifecycle { event: WalletPaymentEvent ->
            when (event) {
                is WalletPaymentEvent.WalletSelected -> {
                    startActivity(navigator.createIntent(CreditCardPayment(event.wallet)))
                }
                is WalletPaymentEvent.CreatePayment -> {
                    CreatePaymentBottomSheetFragment.newInstance(createPaymentListener, event.extra)
                        .show(parentFragmentManager, "CREATE_PAYMENT")
                }

            }
        }

    }

    private fun observeCards() {
        viewModel.cards.collectOnLifecycle { cards ->
            val isVendorEligible = cards.none { it.vendor == Vendor.TreezorConnect || it.vendor == Vendor.Enfuce }
            walletPage.transactionAdapter.showDetails = isVendorEligible
            walletPage.transactionAdapter.refreshPotHeader()
        }
        // Called after the cards collector is attached, so the cards it loads reach the adapter
        // update above.
        viewModel.retry()
    }

    private fun registerActivityResult(requestResult: Int): ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        onTransactionResult(requestResult, result.resultCode)
    }

    private fun onTransactionResult(requestResult: Int, resultCode: Int) {
        when {
            // Since the launcher always passes CREATE_TRANSACTION_REQUEST_CODE, this in effect
            // reacts only to RESULT_OK; cancelled or failed results do nothing.
            resultCode == Activity.RESULT_OK && requestResult == CREATE_TRANSACTION_REQUEST_CODE -> {
                viewModel.onDashboardOpened()
            }
        }
    }

    /**
     * Cancel opens the decline dialog so the user can give a reason, while detail cancels the
     * request at once without a dialog; other actions are ignored.
     */
    override fun onNegativeButtonClicked(action: WalletScreenAction) {
        when (action) {
            is WalletScreenAction.PaymentRequestCancelAction ->
                DeclinePaymentDialog.newInstance(paymentListener, action.paymentRequestId)
                    .show(parentFragmentManager, "DECLINE_PAYMENT")

            is WalletScreenAction.PaymentRequestDetailAction ->
                viewModel.cancelPaymentRequest(action.paymentRequestId)

            else -> {}
        }
    }

    override fun onButtonClicked(action: WalletScreenAction) {
        when (action) {
            is WalletScreenAction.OperationRequestAction ->
                launcher.launch(ReimbursementAmountActivity.createIntent(context = requireContext(), paymentRequestId = action.extra.id))

            is WalletScreenAction.PaymentRequestOpenAction ->
                viewModel.notifyPaymentRequest(action.paymentRequestId)

            else -> {}
        }
    }

    override fun onTopupClicked(wallet: Wallet) {
        // Returns without any feedback when there is no user; a null uuid is sent as an empty
        // string in the Mate.
        val user = viewModel.user ?: return
        val beneficiary = CreateTransactionActivity.BeneficiaryExtra.MateExtra(
            Mate(uuid = user.uuid.orEmpty(), firstName = user.firstName, lastName = user.lastName, email = user.email)
        )
        val extra = CreateTransactionActivity.Extra.CreditWalletExtra(beneficiary, wallet)
        val intent = CreateTransactionActivity.createIntent(requireContext(), extra)
        startActivity(intent)
    }

    override fun onDetailsClicked(wallet: Wallet) {
        WalletDetailBottomSheetFragment.newInstance(wallet)
            .show(parentFragmentManager, "WALLET_CURRENCY_DETAIL")
    }

    /**
     * Maps each empty-state type to a handler: CASH_IN tops up the current wallet, PAYMENT goes to
     * cash-in wallet selection, and KYC opens the profile screen. Null or any other type does
     * nothing.
     */
    override fun onTypeSelected(type: EmptyTransactionType?) = when (type) {
        EmptyTransactionType.CASH_IN -> {
            onTopupClicked(walletPage.wallet)
        }

        EmptyTransactionType.PAYMENT -> {
            onCashinClicked()
        }

        EmptyTransactionType.DETAILS -> {
            onDetailsClicked(walletPage.wallet)
        }

        EmptyTransactionType.TOP_UP -> {
            onTopupSelected()
        }

        EmptyTransactionType.KYC -> {
            onKycCardButtonClicked()
        }

        else -> {
            // noop
        }
    }

    override fun onCashinClicked() {
        paymentViewModel.selectCurrencyWallet()
    }

    override fun onTopupSelected() {
        viewModel.openCardsList()
    }

    override fun onSendClicked() {
        startActivity(
            SingleCurrencyWalletOptionsActivity.createIntent(
                requireContext(),
                SingleCurrencyWalletOptionsActivity.SingleCurrencyWalletOptionsExtra(walletPage.wallet)
            )
        )
    }

    private fun startCreateTransaction(type: CreateTransactionActivity.P2PType) {
        // The P2P extra gets a null first argument, so the create-transaction screen opens with
        // only the P2P type set.
        startActivity(CreateTransactionActivity.createIntent(requireContext(), CreateTransactionActivity.Extra.P2PExtra(null, type)))
    }

    override fun onKycCardButtonClicked() {
        openTransactionHistory()
    }

    /**
     * Despite its name, this opens the ManageProfile destination through the navigator.
     */
    public fun openTransactionHistory() {
        val activity = navigator.createIntent(ManageProfile)
        startActivity(activity)
    }

    public companion object {
        private const val CREATE_TRANSACTION_REQUEST_CODE: Int = 0

        public fun newInstance(wallet: Wallet): SingleCurrencyWalletFragment {
            // Throws IllegalStateException for any wallet type other than CURRENCY, before a
            // fragment is created.
            check(wallet.walletType == WalletType.CURRENCY) { "only currency wallet type is allowed here" }
            return SingleCurrencyWalletFragment().apply {
                // bundleOf accepts the wallet only if Wallet is a type a Bundle can hold;
                // otherwise it throws IllegalArgumentException.
                arguments = bundleOf("extra_wallet" to wallet)
            }
        }
    }
}
