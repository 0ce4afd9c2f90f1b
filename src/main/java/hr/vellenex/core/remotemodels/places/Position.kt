/*
 * Serializable latitude/longitude pair.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.Serializable

@Serializable
@ConsistentCopyVisibility
data class Position internal constructor(
    val latitude: Double,
    val longitude: Double,
) {
    /**
     * Longitude comes first: latitude 45.8, longitude 15.9 gives "15.9,45.8".
     */
    override fun toString(): String {
        return "$longitude,$latitude"
    }
}
