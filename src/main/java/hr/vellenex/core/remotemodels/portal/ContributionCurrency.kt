/*
 * Describes a currency decoded from JSON, with its code read from iso_3; any field may be null.
 */
package hr.vellenex.core.remotemodels.portal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContributionCurrency(
    @SerialName("iso_3") val iso3: String?,
    val symbol: String?,
    val title: String?,
) {
    companion object {
        /**
         * Fixed euro value; being private, only code inside this class can use it.
         */
        private val EURO: ContributionCurrency = ContributionCurrency(
            iso3 = "EUR",
            symbol = "€",
            title = "Euro",
        )
    }
}
