/*
 * Holds the benefit refund rules decoded from the JSON key refund_rules.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BenefitRefundRules(
        @SerialName(value = "refund_rules")
        val refundRules : List<BenefitRefundRule>
)
