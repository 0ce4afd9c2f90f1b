/*
 * Loads the wallets once, when the view model is created, and caches them in wallets. Both actions
 * read that cache and report back by emitting an event on events. A failed load leaves the cache
 * empty and shows a network error instead.
 */
package app.wallet.payment

import androidx.lifecycle.viewModelScope
import app.result.Err
import app.result.Ok
import app.wallet.WalletRepository
import app.wallet.payment.WalletPaymentViewModel.WalletPaymentEvent
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.main.singlecurrencywallet.createpayment.CreatePaymentBottomSheetFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class WalletPaymentViewModelImpl(private val walletService: WalletRepository) :
    WalletPaymentViewModel() {
    /**
     * Created with no replay and no buffer, so an event emitted while nothing collects is dropped.
     */
    override val events: MutableSharedFlow<WalletPaymentEvent> = MutableSharedFlow()
    private var wallets = listOf<Wallet>()

    init {
        viewModelScope.launch {
            val result = walletService.getWallets()
            if (result is Ok) {
                wallets = result.value
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    override fun openCreatePayment() {
        // The flag is true only when the cache holds at least one wallet, so it is false until a
        // successful load finishes.
        val extra = CreatePaymentBottomSheetFragment.Extra(
            wallets.isNotEmpty()
        )
        viewModelScope.launch {
            events.emit(WalletPaymentEvent.CreatePayment(extra))
        }
    }

    override fun selectCurrencyWallet() {
        // Nothing is selected when no CURRENCY wallet is loaded, including before
        // the load completes.
        val wallet = wallets.firstOrNull { it.walletType == WalletType.CURRENCY } ?: return
        viewModelScope.launch {
            events.emit(WalletPaymentEvent.WalletSelected(wallet))
        }

    }
}
