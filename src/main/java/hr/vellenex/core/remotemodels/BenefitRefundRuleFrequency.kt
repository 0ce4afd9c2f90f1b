/*
 * Frequency values of a refund rule; UNKNOWN is that field's default.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
enum class BenefitRefundRuleFrequency {
    ANNUAL,
    MONTHLY,
    PUNCTUAL,
    UNKNOWN,
}
