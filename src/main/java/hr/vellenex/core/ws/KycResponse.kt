/*
 * Decodes the KYC reply, reading its redirect_url key into url.
 */
package hr.vellenex.core.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KycResponse(
    @SerialName("redirect_url")
    val url: String,
)
