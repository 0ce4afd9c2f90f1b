/*
 * A marker that groups several merchants at one position and carries a distance value.
 */
package core.merchant

data class MerchantAggregation(
    val distance: Long,
    val merchants: List<Merchant>,
    override val position: MapMarker.Position,
    override val isSelected: Boolean,
    override val isFaded: Boolean,
) : MapMarker()
