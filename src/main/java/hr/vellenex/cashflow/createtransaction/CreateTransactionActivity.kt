/*
 * Runs the create-transaction flow. It reads an Extra from the launching intent, hands it to the
 * view model, and turns the view model's UiEvent stream into sheets, bottom-sheet fragments and
 * child activities. Results from those children and from the picker and CVV listeners go back into
 * the view model, which answers with new state or new events. The Compose content renders only the
 * Loaded state, while the header sheet's body comes from the latest event and its visibility is
 * switched by the event collector in onCreate. When the result screen returns, its code and data
 * are passed straight on to this activity's caller.
 */
package hr.vellenex.cashflow.createtransaction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.common.finishWithResult
import app.common.openInBrowser
import app.dialogs.CvvBottomSheet
import app.navigation.PaymentVerification
import app.dialogs.DeleteCreditCardModal
import app.base.ui.collectWithLifecycle
import hr.vellenex.cashflow.createtransaction.CreateTransactionViewModel2.ViewState as ScreenState
import hr.vellenex.cashflow.createtransaction.CreateTransactionViewModel2.UiEvent
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity
import hr.vellenex.cashflow.paymentverification.PaymentVerificationActivity
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost
import app.analytics.enableEdgeToEdge
import validation.ui.TransactionValidationBottomModal

/**
 * Implements the card-selection and CVV listener interfaces so that the bottom-sheet fragments it
 * shows can report back; each of those callbacks only forwards to the view model.
 */
class CreateTransactionActivity :
    ScaffoldActivity(),
    SelectPaymentMethodBottomSheetFragment.CardSelectedListener,
    CvvBottomSheet.CvvListener {

    /**
     * Direction of a peer-to-peer transfer, carried by P2PExtra.
     */
    enum class P2PType {
        SEND,
        ASK,
    }

    /**
     * The beneficiary chosen before the screen opens, either a mate or a bank account; it is
     * Parcelable so it can travel inside an Extra.
     */
    sealed class BeneficiaryExtra : Parcelable {
        @Parcelize
        data class MateExtra(val mate: Mate) : BeneficiaryExtra()

        @Parcelize
        data class AccountExtra(val account: BankAccount) : BeneficiaryExtra()
    }

    /**
     * Launch arguments, one subclass per transaction kind. The subclasses narrow beneficiary: a
     * withdrawal accepts either kind or none, P2P a mate or none, crediting a wallet needs a mate,
     * and cashout needs a bank account.
     */
    sealed class Extra : Parcelable {
        abstract val beneficiary: BeneficiaryExtra?

        @Parcelize
        data class WithdrawExtra(
            override val beneficiary: BeneficiaryExtra?,
            val pot: Pot,
        ) : Extra()

        @Parcelize
        data class P2PExtra(
            override val beneficiary: BeneficiaryExtra.MateExtra?,
            val type: P2PType,
        ) : Extra()

        @Parcelize
        data class CreditWalletExtra(
            override val beneficiary: BeneficiaryExtra.MateExtra,
            val wallet: Wallet,
        ) : Extra()

        @Parcelize
        data class CashoutExtra(
            override val beneficiary: BeneficiaryExtra.AccountExtra,
            val wallet: Wallet,
        ) : Extra()
    }

    companion object {
        /**
         * Stores the extra under the "extra" key, the same key the viewModel delegate reads, so
         * launching through this method is what supplies the view model's parameter.
         */
        fun createIntent(context: Context, extra: Extra): Intent =
            Intent(context, CreateTransactionActivity::class.java).putExtra("extra", extra)
    }

    /**
     * The delegate is lazy, so the intent is read only on first access, which happens in onCreate
     * after super.onCreate; the parcelled extra becomes the view model's injected parameter.
     */
    private val viewModel: CreateTransactionViewModel by viewModel { parametersOf(intent.getParcelableExtra<Parcelable>("extra")) }

    /**
     * Registered during construction because activity result launchers must be registered before
     * the activity reaches STARTED; the same holds for the other three launchers.
     */
    private val createTransactionResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCreateTransactionResult(result)
        }

    private fun onCreateTransactionResult(result: ActivityResult) {
        // Ends this screen with whatever code and data the result screen returned, so the caller
        // sees that outcome rather than one from this screen.
        finishWithResult(result.resultCode, result.data)
    }

    private fun openCreateTransactionResult(action: UiEvent.GoToResult) {
        val intent = CreateTransactionResultActivity.createIntent(this, action.extra)
        createTransactionResultLauncher.launch(intent)
    }

    /**
     * The picker reports choices, removals and additions through the CardSelectedListener methods
     * this activity implements.
     */
    private fun showSelectPaymentMethod(action: UiEvent.OpenCardSelection) {
        SelectPaymentMethodBottomSheetFragment.newInstance(action.extra)
            .show(supportFragmentManager, "SELECT_CARD")
    }

    /**
     * The entered code comes back through onCvvEntered.
     */
    private fun showCvvDialog(action: UiEvent.OpenCVV) {
        CvvBottomSheet.newInstance(action.card)
            .show(supportFragmentManager, "CVV")
    }

    private val paymentVerificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPaymentStatusResult(result)
        }

    private val veldaRelLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onVeldaRelResult(result)
        }

    private val userSelectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onUserSelectionResult(result)
        }

    private fun onPaymentStatusResult(result: ActivityResult) {
        // A result with no data intent is dropped, so the view model hears nothing in that case;
        // otherwise the status is read from the intent and sent along with the result code.
        result.data?.let { data ->
            val status = PaymentStatus.fromIntent(data)
            viewModel.onPaymentResult(result.resultCode, status)
        }
    }

    private fun onVeldaRelResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val programEntity = data.getParcelableExtra<Parcelable>("program_selection_request_key") as? ProgramEntity ?: return
                viewModel.onProgramSelected(programEntity)
            }
        } else {
            // Leaving the program selection without a choice closes this screen as well
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The url, tracking id and tracking type from the event's PaymentVerification go to the
     * verification screen, whose result arrives in onPaymentStatusResult.
     */
    private fun openPaymentVerification(action: UiEvent.GoToPaymentVerification) {
        val intent = PaymentVerificationActivity.createIntent(this, action.extra.url, action.extra.trackingId, action.extra.trackingType)
        paymentVerificationLauncher.launch(intent)
    }

    private fun onUserSelectionResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let {
                // As with program selection, a missing or wrong-typed value under the key ends the
                // method with no change.
                val userSelectionMetadata = it.getParcelableExtra<Parcelable>("user_selection_request_key") as? UserSelectionMetadata ?: return
                viewModel.onUserSelectionChanged(userSelectionMetadata)
            }
        } else {
            // Leaving the user selection without a choice closes this screen as well
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Called before a modal is drawn so the keyboard does not stay over it; the controller can be
     * null, and then only focus is cleared.
     */
    private fun clearFocusAndHideKeyboard(focusManager: FocusManager, keyboardController: SoftwareKeyboardController?) {
        focusManager.clearFocus()
        keyboardController?.hide()
    }

    override fun onPotSelected(pot: Pot) {
        viewModel.onPotSelected(pot)
    }

    override fun onCvvEntered(cvv: String) {
        viewModel.onCvvEntered(cvv)
    }

    /**
     * Picking a card selects it (onCardSelected marks it in the repository and the holder).
     */
    override fun onCreditCardSelected(creditCard: CreditCard) {
        viewModel.onCardSelected(creditCard)
    }

    override fun onWalletSelected(wallet: Wallet) {
        viewModel.onWalletSelected(wallet)
    }

    @Composable
    override fun SheetContentHost.Content() {
        // Collection follows the lifecycle, so this state stops updating while the activity is
        // below STARTED.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Starts as null, so the header has no body until the first event arrives; after that it
        // holds the most recent event, whatever its type.
        val event = viewModel.events.collectAsStateWithLifecycle(initialValue = null).value

        val focusManager = LocalFocusManager.current
        val softwareKeyboardController = LocalSoftwareKeyboardController.current

        // Only the two modal events give the header a body; any other latest event, such as a
        // navigation event, leaves it empty. Whether the sheet is shown is decided in onCreate,
        // not here.
        setHeaderContent {
            if (event != null) {
                when (event) {
                    is UiEvent.OpenBottomModal -> {
                        clearFocusAndHideKeyboard(focusManager, softwareKeyboardController)

                        TransactionValidationBottomModal(
                            beneficiaryAvatar = event.beneficiaryAvatar,
                            beneficiaryLabel = event.beneficiaryLabel ?: "",
                            amount = event.amount ?: "",
                            positiveButtonEnabled = !event.isLoading,
                            onPositiveButtonClick = viewModel::onMessageClicked,
                            onCancelButtonClick = viewModel::onRetry,
                        )
                    }

                    is UiEvent.OpenDeleteBottomModal -> {
                        clearFocusAndHideKeyboard(focusManager, softwareKeyboardController)
                        DeleteCreditCardModal(
                            creditCard = event.card,
                            onPositiveButtonClick = viewModel::onDeleteCardConfirmed,
                            onCancelButtonClick = viewModel::onRetry,
                        )
                    }

                    else -> null
                }
            }
        }

        // Any state other than Loaded renders no body content at all.
        if (state is ScreenState.Loaded) {
            CreateTransactionScreenContent(
                state = state as ScreenState.Loaded,
                onAmountChange = viewModel::onAmountEntered,
                onCardTextClick = viewModel::onCancel,
                onPaymentOptionClick = viewModel::onSubmit,
                onMessageChange = viewModel::onMessageEntered,
                onSubmit = viewModel::onConfirm,
                onCgpsCheckedChange = viewModel::onCgpsCheckedChanged,
                onCgpsInfoClick = viewModel::onPaymentOptionClicked,
                onBackClick = onBackPressedDispatcher::onBackPressed,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        viewModel.bindViewModel(this)
        // Collects the same event stream as Content, but tied to the CREATED state, so these
        // events are handled over a wider part of the lifecycle than the Compose collection.
        collectWithLifecycle(viewModel.events, state = Lifecycle.State.CREATED) { action ->
            when (action) {
                is UiEvent.CloseBottomModal -> scaffoldState.reset()
                is UiEvent.OpenBottomModal -> scaffoldState.show()
                is UiEvent.OpenCardSelection -> {
                    showSelectPaymentMethod(action)
                }

                is UiEvent.GoToResult -> {
                    openCreateTransactionResult(action)
                }

                is UiEvent.OpenDeleteBottomModal -> {
                    scaffoldState.show()
                }

                is UiEvent.GoToPaymentVerification -> {
                    openPaymentVerification(action)
                }

                // A card payment that needs its 3-D Secure page: the result waits for the page's status.
                is UiEvent.ConfirmCashin -> {
                    // Wraps the cashin's forward url and id in a verification event with tracking
                    // type "cashin"; both fields must be non-null, because the !! operators throw
                    // otherwise.
                    openPaymentVerification(UiEvent.GoToPaymentVerification(PaymentVerification(action.cashin.urlForward!!, action.cashin.id!!, "cashin")))
                }

                is UiEvent.OpenCVV -> showCvvDialog(action)

                is UiEvent.GoToVeldaRel -> {
                    // The intent comes from activityIntentFactory, and the chosen program returns
                    // through onVeldaRelResult.
                    val intent = activityIntentFactory.intentFor(action.veldaRel)
                    veldaRelLauncher.launch(intent)
                }

                is UiEvent.GoToUserSelection -> {
                    val intent = activityIntentFactory.intentFor(action.userSelection)
                    // The selection made there returns through onUserSelectionResult.
                    userSelectionLauncher.launch(intent)
                }

                is UiEvent.GoToUrl -> {
                    openInBrowser(action.url, this)
                }
            }
        }

        // Registers the view model as a lifecycle observer once the collector is in place, so it
        // receives this activity's lifecycle callbacks from here on.
        lifecycle.addObserver(viewModel)
    }

    // Removing a card asks through the delete modal (onDeleteCardRequested opens it).
    override fun onCreditCardRemoved(creditCard: CreditCard) {
        viewModel.onDeleteCardRequested(creditCard)
    }

    /**
     * A newly added card is listed and selected.
     */
    override fun onCreditCardAdded(creditCard: CreditCard) {
        viewModel.onCardAdded(creditCard)
    }
}
