/*
 * Exposes operation requests as a Flow, plus a flush call reporting only success or a
 * NetworkError.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.p2p.request.OperationRequest
import kotlinx.coroutines.flow.Flow

interface OperationRequestRepository {
    val operationRequests: Flow<List<OperationRequest>>
    suspend fun flushOperations(): Result2<NetworkError, Unit>
}
