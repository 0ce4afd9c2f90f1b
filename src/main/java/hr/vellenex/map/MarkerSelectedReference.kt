/*
 * Lets the view model act as a marker callback, passing the selected marker to onMarkerSelected.
 * Null is passed on as it is.
 */
package hr.vellenex.map

import hr.vellenex.coreui.feature.merchant.models.Marker
import app.places.EvviNoViewModel

internal class MarkerSelectedReference(
    private val viewModel: EvviNoViewModel
) : (Marker?) -> Unit {

    override fun invoke(mapMarker: Marker?) {
        handleMarkerSelected(mapMarker)
    }

    fun handleMarkerSelected(mapMarker: Marker?) {
        viewModel.onMarkerSelected(mapMarker)
    }
}
