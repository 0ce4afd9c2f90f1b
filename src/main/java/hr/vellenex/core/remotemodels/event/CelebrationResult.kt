/*
 * Decodes a JSON object whose celebrations key holds the celebration list.
 */
package hr.vellenex.core.remotemodels.event

import kotlinx.serialization.Serializable

@Serializable
data class CelebrationResult(
    val celebrations: List<Celebration>
)
