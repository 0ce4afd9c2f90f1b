/*
 * Wraps the country list under available_countries; with no default, that key must be present.
 */
package hr.vellenex.core.remotemodels.welrarix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvailableCountryResult(
    @SerialName("available_countries")
    val data: List<AvailableCountry>
)
