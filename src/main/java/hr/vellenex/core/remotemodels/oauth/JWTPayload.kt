/*
 * Decodes the sub and exp claims of a JWT payload; exp defaults to null when absent.
 */
package hr.vellenex.core.remotemodels.oauth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JWTPayload(
    @SerialName("sub")
    val sub: String?,
    @SerialName("exp")
    val exp: Long? = null
)
