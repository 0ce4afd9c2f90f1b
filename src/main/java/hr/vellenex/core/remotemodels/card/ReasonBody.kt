/*
 * Request body whose reason is sent under the key decommission_reason and starts as UNKNOWN unless
 * set.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ReasonBody(
    @SerialName("decommission_reason")
    var reason: DecommissionReason = DecommissionReason.UNKNOWN,
)
