/*
 * Holds benefit contribution rules decoded by kotlinx.serialization from the JSON list under
 * contribution_rules.
 */
package hr.vellenex.core.remotemodels.portal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BenefitContributionRules(
    @SerialName("contribution_rules")
    val contributionRules: List<BenefitContributionRule>,
)
