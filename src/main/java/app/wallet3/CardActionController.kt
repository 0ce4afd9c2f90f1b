/*
 * Declares card activation, resending the activation code and sealing a transaction for a
 * TransactionAction, with activation progress exposed as a StateFlow. Failures come back as
 * SCAError or NetworkError values inside a Result.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.SCAError
import kotlinx.coroutines.flow.StateFlow
import result.Result

interface CardActionController {
    val state: StateFlow<ActivationState>
    suspend fun activateCard(activationCode: String): Result<SCAError, Unit>
    suspend fun requestNewCode(): Result<NetworkError, Unit>
    suspend fun handleAction(action: TransactionAction): Result<SCAError, TransactionSealing>
    fun reset()
}
