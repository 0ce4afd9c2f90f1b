/*
 * Models one place as decoded from JSON by kotlinx.serialization, with @SerialName mapping
 * snake_case keys onto the Kotlin properties. Nested classes group position, address, links and
 * merchant category, and the single-field value classes keep identifier strings apart as types
 * while still encoding as plain strings. At the top level only distance and links have defaults,
 * so a payload may omit just those; any other missing key fails decoding.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
data class ApiPlace(
    val uuid: Uuid,
    val name: String,
    val position: Position,
    val address: Address,
    @SerialName("is_favorite")
    val isFavorite: Boolean,
    @SerialName("is_closed")
    val isClosed: Boolean,
    @SerialName("is_blacklisted")
    val isBlacklisted: Boolean,
    @SerialName("place_type")
    val placeType: PlaceType,
    val icons: List<String>,
    @SerialName("merchant_category")
    val category: Category,
    @SerialName("payment_networks")
    val paymentNetworks: List<String>,
    @SerialName("eligible_wallets")
    val eligibleWallets: List<ApiWallet>,
    @SerialName("ineligible_wallets")
    val ineligibleWallets: List<ApiWallet>,
    val distance: Long? = null,
    val links: Links? = null,
) {
    @Serializable
    @JvmInline
    value class PlaceType(val value: String)

    @Serializable
    @JvmInline
    value class Uuid(val value: String)

    @Serializable
    data class Position(
        val latitude: Double,
        val longitude: Double,
    )

    @Serializable
    data class Address(
        val address1: String,
        val address2: String,
        @SerialName("postal_code")
        val postalCode: String,
        val city: String,
        val country: String,
        @SerialName("formatted_address")
        val formattedAddress: String,
    )

    /**
     * Inside links, ecommerce may be absent, but faq must be present, even as an empty list.
     */
    @Serializable
    data class Links(
        val faq: List<Faq>,
        val ecommerce: String? = null,
    ) {

        @Serializable
        data class Faq(
            val title: String,
            val url: String,
        )
    }

    @Serializable
    data class Category(
        val code: Code,
        @SerialName("aggregated_code")
        val aggregatedCode: String,
        val description: String,
    ) {

        @Serializable
        @JvmInline
        value class Code(val value: String)
    }

    /**
     * A place counts as unavailable if it is closed, blacklisted, or both, whatever isFavorite
     * says.
     */
    fun isUnavailable() = isClosed || isBlacklisted
}
