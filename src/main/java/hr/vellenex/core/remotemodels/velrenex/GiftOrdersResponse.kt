/*
 * Serializable list of gift orders, carried alongside a separate total count.
 */
package hr.vellenex.core.remotemodels.velrenex

import kotlinx.serialization.Serializable

@Serializable
data class GiftOrdersResponse(
    val items: List<GiftOrder>,
    val totalItems: Int,
)
