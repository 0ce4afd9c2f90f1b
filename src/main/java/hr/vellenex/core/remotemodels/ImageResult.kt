/*
 * Serializable holder of one private image string, with no other members.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
class ImageResult(
    private val image: String
)
