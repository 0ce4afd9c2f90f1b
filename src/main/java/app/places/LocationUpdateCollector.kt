/*
 * Turns a stream of device location fixes into map state updates for the places view model,
 * counting fixes so it can tell the first one from the rest. The first fix centres the camera on
 * the user at zoom 16 and marks a pin. Later fixes only update the user location, leaving the
 * camera as it is. A visible-bounds refresh runs while the state still holds the CurrentLocation
 * placeholder.
 */
package app.places

import android.location.Location
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LocationUpdateCollector(private val placesViewModel: PlacesViewModelImpl) : FlowCollector<Location> {
    /**
     * Count of fixes received so far; it is read before being incremented, so the first fix sees
     * 0.
     */
    private var index = 0

    override suspend fun emit(location: Location) {
        val current = index
        index += 1
        // After Int.MAX_VALUE fixes the counter wraps to a negative value, and that emission
        // throws instead of updating state.
        if (current < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        placesViewModel.state.update {
            val latLng = LatLng(location.latitude, location.longitude)
            // Checks the state before this update, so the refresh fires only while the placeholder
            // location is still set.
            if (it.userLocationState.isCurrentLocation) {
                placesViewModel.refreshVisibleBounds()
            }
            // Only the first location fix moves the camera onto the user.
            if (current == 0) {
                it.copy(
                    cameraPosition = CameraPosition.fromLatLngZoom(latLng, 16f),
                    userLocationState = MapLocation.PinLocation(latLng),
                )
            } else {
                // For example, the second fix has current 1 and only replaces userLocationState.
                it.copy(userLocationState = MapLocation.CameraLocation(latLng))
            }
        }
    }
}
