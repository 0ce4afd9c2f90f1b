/*
 * Caches operation requests in a MutableStateFlow that starts empty. flushOperations fetches from
 * the source, replaces the list only on Ok, and returns the result with its value discarded.
 */
package app.wallet3

import app.result.Ok
import app.result.Result2
import app.result.discardValue
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.p2p.request.OperationRequest
import kotlinx.coroutines.flow.MutableStateFlow
import paymentrequests.OperationRequestSource

class OperationRequestRepositoryImpl(private val operationRequestService: OperationRequestSource) :
    OperationRequestRepository {
    private val requests = MutableStateFlow<List<OperationRequest>>(emptyList())

    /**
     * The override narrows the type to MutableStateFlow, so code holding this class can write the
     * list directly.
     */
    override val operationRequests: MutableStateFlow<List<OperationRequest>>
        get() = requests

    override suspend fun flushOperations(): Result2<NetworkError, Unit> {
        val operations = operationRequestService.fetchOperationRequests()
        // On failure, the previously cached list stays in place.
        if (operations is Ok) {
            this.requests.value = operations.value.items
        }
        return operations.discardValue()
    }

}
