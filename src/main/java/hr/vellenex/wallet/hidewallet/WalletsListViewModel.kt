/*
 * Declares a lifecycle-aware state holder that publishes separate lists of visible and hidden
 * wallets.
 */
package hr.vellenex.wallet.hidewallet

import walletlist.WalletsUiState
import androidx.lifecycle.DefaultLifecycleObserver
import base.BaseViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class WalletsListViewModel : BaseViewModel(), DefaultLifecycleObserver {

    abstract val walletsState: StateFlow<WalletsUiState>

}
