/*
 * Defines the contract a screen binds to: a StateFlow of OperationsUiState plus actions for
 * refreshing, handling payment requests by id, and reporting scroll position.
 */
package app.payments.operations

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.kyc.KycState
import hr.vellenex.core.remotemodels.p2p.request.OperationRequest
import kotlinx.coroutines.flow.StateFlow

public abstract class OperationsViewModel : BaseViewModel() {

    public data class State(
        val isFetching: Boolean,
        val operationRequests: List<OperationRequest>?,
        val operations: List<Operation>?,
        val kycState: KycState?,
    )

    public abstract val uiState: StateFlow<OperationsUiState>
    public abstract fun onRefresh()
    public abstract fun cancelPaymentRequest(id: String)
    public abstract fun notifyPaymentRequest(id: String)
    public abstract fun declinePaymentRequest(reason: String, id: String)
    /**
     * OperationsScreen feeds this from its last-visible-index callback.
     */
    public abstract fun onLastVisibleItemChanged(lastPositionVisible: Int)
}
