/*
 * Marker predicate that keeps only the marker for a captured merchant.
 */
package app.places

import core.merchant.MapMarker
import core.merchant.Merchant

internal class MerchantMatchFilter(private val merchant: Merchant) : (MapMarker) -> Boolean {
    /**
     * Markers that are not merchants always fail, before any uuid comparison.
     */
    override fun invoke(marker: MapMarker): Boolean =
        marker is Merchant &&
            Merchant.Uuid.valueEquals(marker.uuid, merchant.uuid)
}
