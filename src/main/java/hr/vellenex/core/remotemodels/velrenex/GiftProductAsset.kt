/*
 * Serializable holder for a gift product's single preview string, nested inside GiftProduct.
 */
package hr.vellenex.core.remotemodels.velrenex

import kotlinx.serialization.Serializable

@Serializable
data class GiftProductAsset(
    val preview: String
)
