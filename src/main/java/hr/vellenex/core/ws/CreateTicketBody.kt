/*
 * Models a ticket as JSON with a type, operation id, reason and nested attributes, and maps
 * multi-word properties to snake_case keys through SerialName.
 */
package hr.vellenex.core.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type has a default, so with a default Json setup it is the only field that may be missing
 * when decoding.
 */
@Serializable
data class CreateTicketBody(
    val type: Type = Type.Unknown,
    @SerialName("operation_id") val operationId: String?,
    val reason: String?,

    @SerialName("additional_attributes") val attributes: Attributes,
) {

    @Serializable
    data class Attributes(
        @SerialName("destination_wallet_uuid") val destinationWalletUuid: String?,
        @SerialName("merchant_name") val merchantName: String?,
        val files: String?,
        val address: Address?,
    )

    @Serializable
    data class Address(
        @SerialName("google_place_id") var googlePlaceId: String?,
        @SerialName("full_street_address") var fullStreetAddress: String?,
    )

    /**
     * Unknown has no SerialName, so it is written under its own name.
     */
    enum class Type {
        @SerialName("eligibility")
        Eligibility,

        @SerialName("go_back_in_time")
        GoRenriVex,

        @SerialName("refund")
        Refund,

        @SerialName("payment_problem")
        PaymentProblem,

        Unknown,
    }
}
