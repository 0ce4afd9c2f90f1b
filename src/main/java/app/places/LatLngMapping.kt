/*
 * Converts a map marker position into a Google Maps LatLng.
 */
package app.places

import com.google.android.gms.maps.model.LatLng
import core.merchant.MapMarker

internal fun MapMarker.Position.toLatLng() =
    LatLng(latitude, longitude)
