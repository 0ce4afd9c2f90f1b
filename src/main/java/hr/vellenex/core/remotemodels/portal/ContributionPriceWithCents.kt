/*
 * Holds a price in cents, read from JSON key value, paired with a required currency.
 */
package hr.vellenex.core.remotemodels.portal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContributionPriceWithCents(
    @SerialName("value") val cents: Int?,
    val currency: ContributionCurrency,
)
