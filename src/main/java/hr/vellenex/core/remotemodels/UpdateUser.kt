/*
 * Wraps the user changes under "user", with an optional email token sent as "email_token".
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUser(
    val user: UpdateUserBody,
    @SerialName("email_token")
    val emailToken: String? = null
)
