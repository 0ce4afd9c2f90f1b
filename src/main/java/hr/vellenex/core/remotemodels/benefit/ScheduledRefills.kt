package hr.vellenex.core.remotemodels.benefit

import app.gifts.GiftOccasion
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing gift_type decodes as null, and giftType is then null as well.
 */
@Serializable
data class ScheduledRefills(
    @SerialName("order_id") val orderId: String,
    @SerialName("first_refill") val firstRefill: Boolean,
    @SerialName("gift_type") val giftTypeId: Int? = null,
) {
    // The gift occasion whose id equals giftTypeId, or null if there is none.
    val giftType: GiftOccasion?
        get() = GiftOccasion.entries.firstOrNull { it.velreNexId == giftTypeId }
}
