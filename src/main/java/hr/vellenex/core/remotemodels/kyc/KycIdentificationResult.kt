/*
 * Wraps a required identification URL read from the serialized identification_url field.
 */
package hr.vellenex.core.remotemodels.kyc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KycIdentificationResult(
    @SerialName("identification_url") val url: String,
)
