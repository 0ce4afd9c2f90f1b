/*
 * Keeps the wallets screen state in step with the repository. Collection starts in onCreate and
 * turns each non-null wallet list into sorted visible and hidden lists. Each onResume asks the
 * repository to refresh.
 */
package hr.vellenex.wallet.hidewallet

import walletlist.WalletsUiState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import repository.WalletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import clock.Khronos

internal class WalletsListViewModelImpl(
    private val walletRepository: WalletRepository,
    private val khronos: Khronos,
) : WalletsListViewModel() {

    /**
     * Starts loading with both lists empty. Loading ends on the first non-null emission from
     * observeWallets.
     */
    override val walletsState = MutableStateFlow(WalletsUiState(true, emptyList(), emptyList()))

    /**
     * Reads the current value, applies the transform and publishes the result, so callers describe
     * only the change with copy.
     */
    private fun updateState(transform: WalletsUiState.() -> WalletsUiState) {
        walletsState.value = walletsState.value.transform()
    }

    override fun onCreate(owner: LifecycleOwner) {
        viewModelScope.launch {
            walletRepository.observeWallets().filterNotNull()
                .collect { it ->
                    val newWallet = it.sortedByDescending { it.sortKey(khronos.now()) }
                    // Partition keeps the descending order within both lists; a wallet goes to the
                    // visible list when isHidden returns false.
                    val (unhidden, hidden) = newWallet.partition { !it.isHidden() }
                    updateState {
                        copy(
                            isLoadingWallet = false,
                            unhiddenWallet = unhidden,
                            hiddenWallet = hidden
                        )
                    }
                }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        viewModelScope.launch {
            // This does not change the state directly; in this class, the state changes only in
            // the collector started in onCreate.
            walletRepository.refreshWallets()
        }
    }
}
