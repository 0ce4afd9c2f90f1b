/*
 * Serializable pair of an emoji and its count, read from the keys emoji_value and emoji_count.
 */
package hr.vellenex.core.remotemodels.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostCelebration(
    @SerialName("emoji_value") val emoji: String,
    @SerialName("emoji_count") val count: Int,
)
