/*
 * Defines the contract for the create-transaction screen's view model without implementing any
 * behaviour. The screen renders from the state flow, which is either Empty or a Loaded snapshot,
 * and reacts to the events flow for one-off actions such as navigation, modals, card selection,
 * CVV entry or opening a URL. User input reaches the model through the abstract handler methods,
 * and each implementation decides which new state or event follows. Because the class is also a
 * DefaultLifecycleObserver, an implementation can be registered on a lifecycle to react to its
 * callbacks.
 */
package hr.vellenex.cashflow.createtransaction

import app.analytics.ImageSource
import app.navigation.PaymentVerification
import app.profile.BaseViewModel
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity
import hr.vellenex.core.zalretor.VeldaRel
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.cashin.Cashin
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class CreateTransactionViewModel2 : BaseViewModel(), DefaultLifecycleObserver {

    /**
     * UiEvent is a plain interface rather than a sealed type, so a when over events needs an else
     * branch, and any type implementing it can be emitted.
     */
    interface UiEvent {
        data object CloseBottomModal : UiEvent
        data object Reset : UiEvent
        data class ConfirmCashin(
            val cashin: Cashin
        ) : UiEvent
        data class GoToPaymentVerification(
            val extra: PaymentVerification
        ) : UiEvent

        data class GoToResult(
            val extra: CreateTransactionResultActivity.Extra
        ) : UiEvent

        data class GoToVeldaRel(
            val veldaRel: VeldaRel
        ) : UiEvent

        data class GoToUserSelection(
            val userSelection: UserSelection
        ) : UiEvent

        /**
         * The beneficiary label and amount are nullable, and isLoading tells the modal to show
         * progress instead of final content.
         */
        data class OpenBottomModal(
            val beneficiaryAvatar: ImageSource,
            val beneficiaryLabel: String?,
            val amount: String?,
            val isLoading: Boolean,
        ) : UiEvent

        data class OpenDeleteBottomModal(
            val card: CreditCard
        ) : UiEvent

        data class OpenCardSelection(
            val extra: SelectPaymentMethodBottomSheetFragment.Extra,
        ) : UiEvent

        data class GoToUrl(
            val url: String,
        ) : UiEvent

        data class OpenCVV(
            val card: CreditCard
        ) : UiEvent
    }

    /**
     * Empty covers the time before any data exists, and Loaded holds everything the screen draws,
     * so the view needs no other source of display data.
     */
    sealed class ViewState {
        object Empty : ViewState()
        /**
         * The visibility flags are separate from the nullable text fields, so a field can hold a
         * value while its section stays hidden.
         */
        data class Loaded(
            val cardText: String?,
            val message: String?,

            val balanceAccount: String?,

            val donationAmount: PriceWithCents?,

            val pendingAmount: String?,

            val isLoading: Boolean,
            val isPaymentOptionVisible: Boolean,
            val isMessageVisible: Boolean,
            val toolbarTitle: List<Pair<String, TransactionLabelFormatter.TextStyle2>>,

            val showBottomButton: Boolean,
            val isCgpsVisible: Boolean,
            val isCgpsChecked: Boolean,
        ) : ViewState()
    }

    /**
     * As a StateFlow, state always holds a current value that a new collector receives at once;
     * whether events replays to late collectors depends on how the implementation builds its
     * SharedFlow.
     */
    abstract val state: StateFlow<ViewState>
    abstract val events: SharedFlow<UiEvent>
    /**
     * Receives the raw result code together with the parsed PaymentStatus from the payment
     * verification step.
     */
    abstract fun onPaymentResult(resultCode: Int, status: PaymentStatus)
    abstract fun onCancel()
    abstract fun onConfirm()
    abstract fun onRetry()
    abstract fun onMessageClicked()
    abstract fun onCgpsCheckedChanged(checked: Boolean)
    abstract fun onPaymentOptionClicked()
    abstract fun onDeleteCardConfirmed(creditCard: CreditCard)
    abstract fun onCardAdded(creditCard: CreditCard)
    abstract fun onDeleteCardRequested(creditCard: CreditCard)
    abstract fun onCardSelected(creditCard: CreditCard)

    abstract fun onCvvEntered(cvv: String)
    abstract fun onAmountEntered(amount: String?)
    abstract fun onMessageEntered(message: String?)
    abstract fun onSubmit()
    abstract fun onPotSelected(pot: Pot)

    abstract fun onProgramSelected(programEntity: ProgramEntity)
    abstract fun onUserSelectionChanged(userSelectionMetadata: UserSelectionMetadata)
    abstract fun onWalletSelected(wallet: Wallet)

    /**
     * Wraps the screen's launch extra; only P2P also records whether the user is sending or
     * asking, which formatLabels uses to choose the title.
     */
    sealed class TransactionSource {

        abstract val extra: CreateTransactionActivity.Extra
        data class Other(
            override val extra: CreateTransactionActivity.Extra
        ) : TransactionSource()

        data class P2P(
            override val extra: CreateTransactionActivity.Extra.P2PExtra,
            val selectedType: CreateTransactionActivity.P2PType
        ) : TransactionSource()
    }

    /**
     * An empty companion object lets extension functions or properties be declared on
     * CreateTransactionViewModel2.Companion.
     */
    companion object
}
