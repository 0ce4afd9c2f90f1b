/*
 * Models a map marker as either a single merchant or an aggregation, each with a position and
 * selection and fading flags.
 */
package core.merchant

sealed class MapMarker {

    abstract val position: Position
    abstract val isSelected: Boolean
    abstract val isFaded: Boolean

    fun isSameMarker(other: MapMarker): Boolean = when {
        // Merchants match by uuid and aggregations by position, so copies whose flags have changed
        // still count as the same marker.
        this is Merchant && other is Merchant -> uuid == other.uuid
        this is MerchantAggregation && other is MerchantAggregation -> position == other.position
        else -> false
    }

    data class Position(val latitude: Double, val longitude: Double)
}
