/*
 * Declares what a payment screen's view model offers: a shared stream of events the screen
 * collects, and two actions it can trigger.
 */
package app.wallet.payment

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.main.singlecurrencywallet.createpayment.CreatePaymentBottomSheetFragment
import kotlinx.coroutines.flow.SharedFlow

abstract class WalletPaymentViewModel : BaseViewModel() {
    /**
     * WalletSelected carries the chosen wallet; CreatePayment carries the extra for the
     * create-payment sheet.
     */
    sealed class WalletPaymentEvent {
        class WalletSelected(val wallet: Wallet) : WalletPaymentEvent()
        class CreatePayment(val extra: CreatePaymentBottomSheetFragment.Extra) :
            WalletPaymentEvent()
    }
    abstract val events: SharedFlow<WalletPaymentEvent>
    abstract fun openCreatePayment()
    abstract fun selectCurrencyWallet()
}
