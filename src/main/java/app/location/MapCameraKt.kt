/*
 * Centers the map camera on a coordinate at a fixed zoom of 16 by replacing the state's position,
 * without animation.
 */
package app.location

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

fun CameraPositionState.moveToPosition(position: LatLng) {
    val zoomLevel = 16.0f
    val cameraPosition = CameraPosition.fromLatLngZoom(position, zoomLevel)
    this.position = cameraPosition
}
