/*
 * Sets the contract for wallet options view models: a state flow with the wallet actions to list,
 * a shared flow of one-off events, and a dispatch method that turns a tapped action into an event.
 */
package hr.vellenex.wallet.main.singlecurrencywallet.options

import androidx.lifecycle.DefaultLifecycleObserver
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.wallet.ui.WalletActionItem

abstract class BaseWalletOptionsViewModel : BaseViewModel(), DefaultLifecycleObserver {
    abstract val state: StateFlow<ScreenState>

    abstract val events: SharedFlow<ScreenEvent>

    abstract fun dispatchWalletAction(walletAction: WalletActionItem)

    data class ScreenState(
        val walletActions: List<WalletActionItem>,
    )

    sealed class ScreenEvent {
        // Each event is a plain class, so every emission is a new instance.
        class TopUpTurnOnEvent : ScreenEvent()

        class TopUpTurnOffEvent : ScreenEvent()
    }
}
