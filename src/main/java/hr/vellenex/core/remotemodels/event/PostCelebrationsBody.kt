/*
 * Serializable body pairing a celebrated object's id and type with its celebrations.
 */
package hr.vellenex.core.remotemodels.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing type field decodes as UNKNOWN.
 */
@Serializable
data class PostCelebrationsBody(
    @SerialName("celebrated_object_id")
    val id: String,
    @SerialName("celebrated_object_type")
    val type: CelebratedObject = CelebratedObject.UNKNOWN,
    val celebrations: List<PostCelebration>
)
