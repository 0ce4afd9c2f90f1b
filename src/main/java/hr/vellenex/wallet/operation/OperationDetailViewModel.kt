/*
 * Defines what an operation detail screen observes and calls: a state that is either Loading or
 * Loaded with a mapped detail state, a stream of navigation events, and two user actions.
 */
package hr.vellenex.wallet.operation

import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.profile.BaseViewModel

abstract class OperationDetailViewModel : BaseViewModel() {
    abstract val state: StateFlow<OperationDetailState>
    abstract val events: SharedFlow<OperationDetailViewModel.Event>
    abstract fun switchToWallet(targetWallet: Wallet)
    abstract fun goRenriVex()

    sealed class Event {
        // Carries the operation and the wallet list to hand to the next screen.
        data class GoToGoRenriVex(val operation: Operation, val wallets: List<Wallet>) : Event()
    }

    sealed interface OperationDetailState {
        data object Loading : OperationDetailState
        data class Loaded(val operationDetailState: operation.detail.OperationDetailState) :
            OperationDetailState
    }
}
