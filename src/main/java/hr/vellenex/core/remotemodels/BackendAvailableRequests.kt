package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The support requests that the user may still open on an operation.
 */
@Serializable
data class BackendAvailableRequests(
    @SerialName("payment_problem") val canSignalAProblem: Boolean = false,
    @SerialName("go_back_in_time") val canGoRenriVex: Boolean = false,
)
