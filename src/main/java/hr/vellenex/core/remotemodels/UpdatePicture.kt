/*
 * Serializable request body holding an optional picture key, null by default.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePicture(
    val key: String? = null
)
