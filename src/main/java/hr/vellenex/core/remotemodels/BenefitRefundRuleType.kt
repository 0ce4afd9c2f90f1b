/*
 * Refund rule types decoded by constant name, except SUBVENTION and GAS_ALLOWANCE, which use the
 * wire names DEFAULT and GAZ_ALLOWANCE.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BenefitRefundRuleType {
    @SerialName("DEFAULT") SUBVENTION,
    MOBILITY_EXPENSE,
    TRANSPORT_SUBSCRIPTION,
    BICYCLE_KILOMETER_ALLOWANCE,
    @SerialName("GAZ_ALLOWANCE") GAS_ALLOWANCE,
    ELECTRIC_ALLOWANCE,
    UNKNOWN,
}
