/*
 * Wraps one nullable token string that is serialized under the public_token JSON key.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TokenBody(
    @SerialName("public_token")
    private val publicToken: String?
)
