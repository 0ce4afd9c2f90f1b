/*
 * Serializable order line linking one id to a product variant, a PriceWithCents price and a
 * featured asset; three of its JSON keys are snake_case, mapped through SerialName.
 */
package hr.vellenex.core.remotemodels.velrenex

import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderLine(
    val id: String,
    @SerialName("product_variant") val productVariant: OrderProductVariant,
    @SerialName("line_price_with_tax_and_currency")
    val priceWithCents: PriceWithCents,
    @SerialName("featured_asset") val featuredAsset: OrderFeaturedAsset,
)
