/*
 * Holds three feature-discovery flags decoded from the short JSON keys pot, praise and activity;
 * all three are required.
 */
package hr.vellenex.core.remotemodels.discoveredfeatures

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscoveredFeatures(
    @SerialName("pot")
    val isPotDiscovered: Boolean,
    @SerialName("praise")
    val isPraiseDiscovered: Boolean,
    @SerialName("activity")
    val isActivityDiscovered: Boolean,
)
