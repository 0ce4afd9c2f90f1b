/*
 * Decodes a response whose "related_object_data" array becomes the list of MessagingSocialData
 * entries.
 */
package hr.vellenex.core.remotemodels.messaging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetMessagingSocialDataResult(
    @SerialName("related_object_data")
    val messagingSocialData: List<MessagingSocialData>
)
