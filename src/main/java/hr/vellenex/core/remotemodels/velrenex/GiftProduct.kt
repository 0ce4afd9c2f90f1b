/*
 * Serializable gift product record that nests a PriceWithCents and a GiftProductAsset, so both
 * nested types must be serializable too.
 */
package hr.vellenex.core.remotemodels.velrenex

import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.serialization.Serializable

@Serializable
data class GiftProduct(
    val productId: String,
    val productName: String,
    val priceWithCents: PriceWithCents,
    val inStock: Boolean,
    val productAsset: GiftProductAsset
)
