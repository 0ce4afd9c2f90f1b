/*
 * Wraps the discovery flags, which arrive nested under the discovered_features JSON key.
 */
package hr.vellenex.core.remotemodels.discoveredfeatures

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscoveredFeaturesResult(
    @SerialName("discovered_features")
    val discoveredFeatures: DiscoveredFeatures,
)
