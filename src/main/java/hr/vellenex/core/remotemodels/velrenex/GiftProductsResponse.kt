/*
 * Serializable list of gift products alongside a separate totalItems count.
 */
package hr.vellenex.core.remotemodels.velrenex

import kotlinx.serialization.Serializable

@Serializable
data class GiftProductsResponse(
    val items: List<GiftProduct>,
    val totalItems: Int,
)
