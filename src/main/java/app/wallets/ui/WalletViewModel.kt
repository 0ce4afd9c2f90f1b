/*
 * Turns the repository's wallet stream into screen state. After creation it collects each non-null
 * list, sorts it and splits it into shown and hidden wallets, then publishes both through one
 * state flow. Each resume asks the repository to refresh, and the new data reaches the screen
 * through that same collection.
 */
package app.wallets.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.util.TimeSource
import app.wallet3.WalletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class WalletViewModel(
    private val walletRepository: WalletRepository,
    private val timeSource: TimeSource
) : LifecycleStateHolder(){

    /**
     * walletState returns this same instance, so a write through either name reaches the same
     * collectors.
     */
    private val state = MutableStateFlow(
        WalletsScreenState(
            shownWallets = emptyList(),
            hiddenWallets = emptyList(),
            isLoading = true
        )
    )
    override val walletState: MutableStateFlow<WalletsScreenState> get() = state

    private fun updateState(update: (WalletsScreenState) -> WalletsScreenState) {
        walletState.value = update(walletState.value)
    }

    override fun onCreate(owner: LifecycleOwner) {
        viewModelScope.launch {
            // Null emissions are dropped, so isLoading stays true until the first real list
            // arrives.
            walletRepository.getWalletsState().filterNotNull().collect { wallets ->
                // Spendable amount, highest first; archived wallets go to the hidden list
                val (shownWallets, hiddenWallets) = wallets
                    .sortedByDescending { it.isSpendable(timeSource.offsetDateTime()) }
                    .partition { !it.isArchived }

                // The sort is stable and partition keeps element order, so both lists stay in the
                // sorted order.
                updateState {
                    it.copy(
                        isLoading = false,
                        shownWallets = shownWallets,
                        hiddenWallets = hiddenWallets
                    )
                }
            }
        }
    }



    override fun onResume(owner: LifecycleOwner) {
        viewModelScope.launch {
            walletRepository.refreshWallets()
        }
    }
}
