/*
 * Maps the "refund_request" field of a JSON object to a BenefitRefundRequest, in both
 * serialization directions.
 */
package hr.vellenex.core.ws.benefits

import hr.vellenex.core.remotemodels.BenefitRefundRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BenefitRefundRequestWrapper(
    @SerialName(
        value = "refund_request"
    ) val refundRequest: BenefitRefundRequest
)
