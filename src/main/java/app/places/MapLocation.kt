/*
 * Tags a map coordinate with where it came from; the subclasses differ only by type.
 */
package app.places

import com.google.android.gms.maps.model.LatLng

sealed class MapLocation(open val location: LatLng) {
    /**
     * True only for the CurrentLocation subclass.
     */
    val isCurrentLocation get() = this is CurrentLocation

    /**
     * Placeholder that carries defaultCenter rather than a real fix.
     */
    internal class CurrentLocation : MapLocation(
        location = defaultCenter,
    )

    class PinLocation(override val location: LatLng) : MapLocation(location)

    class MarkerLocation(override val location: LatLng) : MapLocation(location)

    class CameraLocation(override val location: LatLng) : MapLocation(location)
}
