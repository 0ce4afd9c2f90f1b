/*
 * Serializable gift order with its history URL, placement time and order lines.
 */
package hr.vellenex.core.remotemodels.velrenex

import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GiftOrder(
    val id: String,
    @SerialName("order_history_url")
    val orderHistoryUrl: String,
    @SerialName("order_placed_at")
    @Contextual
    val orderPlacedAt: OffsetDateTime,
    val lines: List<OrderLine>
)
