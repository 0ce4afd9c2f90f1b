/*
 * Carries the personal, address and tax data serialized as a KYC request body; @SerialName maps
 * Kotlin names to snake_case keys.
 */
package hr.vellenex.core.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding requires every key.
 */
@Serializable
data class KycRequest(
    @SerialName("redirection_url")
    val redirectionUrl: String,
    @SerialName("first_name")
    val firstName: String,
    @SerialName("last_name")
    val lastName: String,
    val street: String,
    val street2: String,
    @SerialName("zip_code")
    val zipCode: String,
    val city: String,
    val country: String,
    @SerialName("fiscal_code")
    val fiscalCode: String,
    @SerialName("us_person")
    val isUSPerson: Boolean,
    val birthday: String
)
