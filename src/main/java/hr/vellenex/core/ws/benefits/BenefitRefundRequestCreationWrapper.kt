/*
 * Wraps a refund request creation payload so kotlinx.serialization nests it under the single JSON
 * key "refund_request".
 */
package hr.vellenex.core.ws.benefits

import hr.vellenex.core.remotemodels.BenefitRefundRequestCreation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BenefitRefundRequestCreationWrapper(
    @SerialName(
        value = "refund_request"
    ) val benefitRefundRequestCreation: BenefitRefundRequestCreation
)
