/*
 * Shows a full-size styled Google map driven by an EvviNoState, with most built-in controls turned
 * off. It draws a marker that depends on the kind of user location and moves or animates the
 * shared CameraPositionState. Once the camera has settled, it reports the visible bounds, zoom and
 * move reason to the caller. Map taps are passed on without coordinates.
 */
package app.map.overlay

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import app.ui.common.dashedBorder
import app.location.moveToPosition
import app.map.places.MapStyles
import app.places.MapLocation
import app.places.EvviNoState
import designsystem.theme.AppTheme
import map.markers.UserGeolocationMarker
import map.markers.UserLocationMarker
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import userlocations.ui.UserLocationInfoAdapter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions

/**
 * The caller may pass in a camera state to share it; the default one survives configuration
 * changes through CameraPositionState.Saver.
 */
@SuppressLint("PotentialBehaviorOverride", "ComposeModifierReused")
@Composable
internal fun EvviNo(
    mapState: EvviNoState,
    onBoundsChanged: (LatLngBounds, Float, CameraMoveStartedReason) -> Unit,
    onMapClicked: () -> Unit,
    modifier: Modifier = Modifier,
    markerSelectionState: CameraPositionState = rememberSaveable(
        saver = CameraPositionState.Saver
    ) { CameraPositionState() },
) {
    val context = LocalContext.current
    val modifier = modifier.fillMaxSize()

    // In previews a placeholder box with the same modifier is drawn instead of a map, and the
    // early return skips every map effect.
    if (LocalInspectionMode.current) {
        Box(
            modifier
                .background(AppTheme.colors.background.primary)
                .dashedBorder(
                    color = AppTheme.colors.border.primary,
                    strokeWidth = 5.dp,
                )
        )
        return
    }

    val mapProperties = MapProperties(
        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(
            context,
            MapStyles.evviNo,
        ),
    )

    val uiSettings = MapUiSettings(
        compassEnabled = false,
        indoorLevelPickerEnabled = false,
        mapToolbarEnabled = false,
        rotationGesturesEnabled = false,
        zoomControlsEnabled = false,
    )

    // Remembered per callback, so GoogleMap receives the same lambda across recompositions; the
    // tapped LatLng is dropped.
    val onMapClick = remember(onMapClicked) {
        { _: LatLng -> onMapClicked() }
    }

    GoogleMap(
        modifier = modifier,
        cameraPositionState = markerSelectionState,
        properties = mapProperties,
        uiSettings = uiSettings,
        onMapClick = onMapClick,
    ) {
        val position = mapState.userLocationState
        val latLng = position.location
        val cameraPosition = mapState.cameraPosition

        when (position) {
            is MapLocation.CurrentLocation -> {
                // Keyed on Unit, so the jump to zoom 5 runs once while this branch stays composed;
                // later CurrentLocation values with new coordinates do not move the camera.
                LaunchedEffect(Unit) {
                    markerSelectionState.position = CameraPosition.fromLatLngZoom(latLng, 5f)
                }
            }

            is MapLocation.PinLocation -> {
                UserGeolocationMarker(latLng)
                // Keyed on the position value, so each new pin re-centres the camera.
                LaunchedEffect(position) {
                    markerSelectionState.moveToPosition(latLng)
                }
            }

            is MapLocation.MarkerLocation -> {
                UserLocationMarker(latLng)
                LaunchedEffect(position) {
                    markerSelectionState.moveToPosition(latLng)
                }
            }

            is MapLocation.CameraLocation -> {
                // Only the marker is drawn here; the camera is left to the cameraPosition effect
                // below.
                UserGeolocationMarker(position = latLng)
            }

            else -> {
                // nothing to render
            }
        }

        // animate the camera each time the requested camera position changes
        MapEffect(cameraPosition) { googleMap ->
            cameraPosition?.let {
                // A null cameraPosition leaves the camera where it is; a new non-null value
                // restarts the effect and its animation.
                markerSelectionState.animate(
                    update = CameraUpdateFactory.newCameraPosition(it)
                )
            }
        }

        // Keyed on Unit, so the info-window adapter is set once for this map instance.
        MapEffect(Unit) { googleMap ->
            googleMap.setInfoWindowAdapter(UserLocationInfoAdapter(context))
        }
    }

    // report the visible bounds once the camera has stopped moving
    if (!markerSelectionState.isMoving) {
        // Keyed on the settled position, so each resting camera position is reported once; the
        // effect leaves composition while moving, and nothing is reported while the projection is
        // still null.
        LaunchedEffect(markerSelectionState.position) {
            markerSelectionState.projection?.visibleRegion?.latLngBounds?.let { bounds ->
                onBoundsChanged(
                    bounds,
                    markerSelectionState.position.zoom,
                    markerSelectionState.cameraMoveStartedReason
                )
            }
        }
    }
}
