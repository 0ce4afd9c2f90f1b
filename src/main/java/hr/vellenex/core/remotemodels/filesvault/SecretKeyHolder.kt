/*
 * Serializable model pairing an id with a secret key string.
 */
package hr.vellenex.core.remotemodels.filesvault

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class SecretKeyHolder(
    val id: String,
    @SerialName("secret_key")
    val secretKey: String,
)
