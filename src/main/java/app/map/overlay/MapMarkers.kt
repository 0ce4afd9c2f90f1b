/*
 * Renders one map marker by its concrete type. An aggregation becomes an AggregationMarker and a
 * merchant becomes a MerchantMarker, and both get the same selection callback and modifier.
 */
package app.map.overlay

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import core.merchant.MapMarker
import core.merchant.Merchant
import core.merchant.MerchantAggregation
import map.markers.AggregationMarker
import map.markers.MerchantMarker

@Composable
fun MapMarker(
    marker: MapMarker,
    onMarkerSelected: (MapMarker) -> Unit,
    modifier: Modifier = Modifier,
) {
  when (marker) {
    is MerchantAggregation -> AggregationMarker(marker, onMarkerSelected, modifier)
    is Merchant -> MerchantMarker(marker, onMarkerSelected, modifier)
  }
}
