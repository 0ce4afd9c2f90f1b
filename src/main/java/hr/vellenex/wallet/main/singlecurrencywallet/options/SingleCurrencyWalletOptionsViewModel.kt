/*
 * Backs the wallet options screen by mapping the passed-in wallet to its actions once, at
 * creation, and exposing them as state that is never changed later. Taps arrive through
 * dispatchWalletAction and leave as top-up on or off events, and when the extra enables top-up an
 * on event is also emitted once at start.
 */
package hr.vellenex.wallet.main.singlecurrencywallet.options

import androidx.lifecycle.viewModelScope
import hr.vellenex.wallet.main.singlecurrencywallet.options.SingleCurrencyWalletOptionsActivity.SingleCurrencyWalletOptionsExtra
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.wallet.ui.WalletActionItem
import app.wallet.ui.WalletActionsMapper

class SingleCurrencyWalletOptionsViewModel(
    private val extra: SingleCurrencyWalletOptionsExtra,
    walletActionsProducer: WalletActionsMapper,
) : BaseWalletOptionsViewModel() {
    override val state =
        MutableStateFlow(
            ScreenState(walletActions = walletActionsProducer.getActions(extra.wallet)),
        )
    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    override val events = MutableSharedFlow<ScreenEvent>()

    init {
        if (extra.enableTopUp) {
            // Short pause before the top-up screen is requested
            viewModelScope.launch {
                delay(500)
                events.emit(ScreenEvent.TopUpTurnOnEvent())
            }
        }
    }

    override fun dispatchWalletAction(walletAction: WalletActionItem) {
        viewModelScope.launch {
            events
                .emit(
                    when (walletAction) {
                        // Only TOP_UP_TURN_ON gives the on event, and every other action yields
                        // TopUpTurnOffEvent.
                        WalletActionItem.TOP_UP_TURN_ON ->
                            ScreenEvent.TopUpTurnOnEvent()

                        else ->
                            ScreenEvent.TopUpTurnOffEvent()
                    },
                )
        }
    }
}
