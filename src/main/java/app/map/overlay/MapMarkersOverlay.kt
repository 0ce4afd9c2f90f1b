/*
 * Draws an EvviNoState's markers over a map by passing a content lambda to MapOverlay, which runs
 * it in a MapOverlayScope built from markerSelection. Each marker is placed with Modifier.offset
 * at its position converted by toLatLng, and taps go straight to onMarkerSelected. Unselected
 * markers are emitted first and the selected one last.
 */
package app.map.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import com.google.maps.android.compose.CameraPositionState
import app.places.EvviNoState
import app.places.toLatLng

@Composable
fun MapMarkersOverlay(
    mapState: EvviNoState,
    onMarkerSelected: (core.merchant.MapMarker) -> Unit,
    modifier: Modifier = Modifier,
    markerSelection: CameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) { CameraPositionState() }
) {
    Box {
        app.map.overlay.MapOverlay(
            content = {
                Box(
                    modifier = modifier.fillMaxSize()
                ) {
                    // Unselected markers first, the selected one is drawn last so it stays on top
                    mapState.markers.forEach { marker ->
                        if (!marker.isSelected) {
                            MapMarker(
                                marker = marker,
                                onMarkerSelected = onMarkerSelected,
                                modifier = Modifier.offset(position = marker.position.toLatLng())
                            )
                        }
                    }

                    // Only the first marker with isSelected is drawn here; any further selected
                    // markers are skipped by both passes, and with none selected this draws
                    // nothing.
                    mapState.markers.firstOrNull { it.isSelected }?.let { selectedMarker ->
                        MapMarker(
                            marker = selectedMarker,
                            onMarkerSelected = onMarkerSelected,
                            modifier = Modifier.offset(position = selectedMarker.position.toLatLng())
                        )
                    }
                }
            },
            markerSelection = markerSelection
        )
    }
}
