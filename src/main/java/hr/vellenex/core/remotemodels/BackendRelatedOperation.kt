/*
 * Serializable model of a related operation, with its optional name, its type and its
 * transactions.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
data class BackendRelatedOperation(
    val name: String?,
    val type: BackendRelatedOperationType = BackendRelatedOperationType.Unknown,
    val transactions: List<BackendOperationTransaction>,
)
