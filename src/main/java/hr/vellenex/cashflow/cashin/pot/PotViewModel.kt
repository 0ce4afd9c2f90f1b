/*
 * Defines the contract between a pot cash-in screen and its view model. The screen reads a single
 * ScreenState from a StateFlow and one-shot requests such as navigation or dialogs from a
 * SharedFlow. It reports user input and payment results back through the abstract on-handlers.
 * Implementations own and update the state, while the screen only observes and forwards.
 */
package hr.vellenex.cashflow.cashin.pot

import app.navigation.PaymentVerification

import app.profile.BaseViewModel

import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class PotViewModel : BaseViewModel() {
    /**
     * amount is private, so only code inside ScreenState can read it, yet generated equals,
     * hashCode and copy still include it.
     */
    data class ScreenState(
        val cardText: String?,
        private val amount: PriceWithCents?,
        val isLoading: Boolean,
        val isBottomButtonVisible: Boolean,
        val isHideContributionChecked: Boolean,
        val isCgpsVisible: Boolean,
        val isCgpsChecked: Boolean
    )

    sealed interface PotEvent {
        /**
         * A plain class rather than an object or data class, so every Close instance is equal only
         * to itself.
         */
        class Close : PotEvent
        data class OpenCardSelection(val extra: SelectPaymentMethodBottomSheetFragment.Extra) : PotEvent
        data class OpenCVV(val card: CreditCard) : PotEvent
        data class GoToResult(val extra: CreateTransactionResultActivity.Extra) : PotEvent
        data class GoToPaymentVerification(val extra: PaymentVerification) : PotEvent
        data class GoToUrl(val url: String) : PotEvent
        data class OpenDeleteBottomModal(val card: CreditCard) : PotEvent
    }

    /**
     * A StateFlow replays its current value to each new collector.
     */
    abstract fun observeEvents(): SharedFlow<PotEvent>
    abstract fun observeState(): StateFlow<ScreenState>

    abstract fun onPaymentResult(resultCode: Int, status: PaymentStatus)
    abstract fun onPrimaryButtonClick()
    abstract fun onDeleteCardCancelled()
    abstract fun onCgpsChecked(checked: Boolean)
    abstract fun onPaymentOptionClicked()
    abstract fun onHideContributionChanged(checked: Boolean)
    abstract fun onDeleteCardConfirmed(creditCard: CreditCard)
    abstract fun onVerifyClick()
    abstract fun onCvvChanged(cvv: String)
    abstract fun onWalletSelected(wallet: Wallet)
    abstract fun onCardAdded(creditCard: CreditCard)
    abstract fun onAmountChanged(amount: String?)
    abstract fun onDeleteCardClicked(creditCard: CreditCard)
    abstract fun onCardSelected(creditCard: CreditCard)

}
