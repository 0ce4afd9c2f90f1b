/*
 * Hosts overlay content in a Box that carries the caller's modifier, and runs that content as an
 * extension on a MapOverlayScope built from markerSelection, so the content can reach that camera
 * state.
 */
package app.map.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import com.google.maps.android.compose.CameraPositionState

@Composable
fun MapOverlay(
    content: @Composable MapOverlayScope.() -> Unit,
    modifier: Modifier = Modifier,
    markerSelection: CameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState()
    }
) {
    Box(
        modifier = modifier
    ) {
        content(MapOverlayScope(markerSelection))
    }
}
