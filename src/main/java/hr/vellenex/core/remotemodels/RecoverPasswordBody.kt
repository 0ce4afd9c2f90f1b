/*
 * Serializable request body pairing an email with an optional reCAPTCHA token, sent under the key
 * recaptcha_enterprise_token.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecoverPasswordBody(
    val email: String,
    @SerialName("recaptcha_enterprise_token")
    val recaptcha: String?
)
