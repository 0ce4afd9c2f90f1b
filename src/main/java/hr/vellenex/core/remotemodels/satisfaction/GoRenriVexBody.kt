/*
 * Serializable body holding an optional operation id and destination wallet id, both null by
 * default, under snake_case JSON keys.
 */
package hr.vellenex.core.remotemodels.satisfaction

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoRenriVexBody(
    @SerialName("operation_id")
    private var operationId: String? = null,
    @SerialName("destination_wallet_uuid")
    private var destinationWalletId: String? = null,
)
