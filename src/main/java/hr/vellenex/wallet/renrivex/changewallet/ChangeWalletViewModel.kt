/*
 * Defines the contract for a wallet-change screen. Screen state (wallet items, the selected
 * wallet, a loading flag) is exposed as a StateFlow, and one-off effects come through a
 * SharedFlow. Two callbacks take the user's choice and confirmation.
 */
package hr.vellenex.wallet.renrivex.changewallet

import hr.vellenex.core.remotemodels.wallet.Wallet
import renrivex.items.GoRenriVexItem
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.profile.BaseViewModel

abstract class ChangeWalletViewModel : BaseViewModel() {

    abstract val state: StateFlow<ScreenState>
    data class ScreenState(
        val wallets: List<GoRenriVexItem>,
        val selectedWallet: Wallet?,
        val isBottomButtonLoading: Boolean,
    )

    abstract val effects: SharedFlow<ChangeWalletEffect>
    sealed interface ChangeWalletEffect {
        // Tells the host that a selection has been confirmed and the next step can start.
        object ResultReady : ChangeWalletEffect
    }

    abstract fun onWalletSelected(item: GoRenriVexItem.GoRenriVexButton)

    abstract fun onValidationButtonClicked()
}
