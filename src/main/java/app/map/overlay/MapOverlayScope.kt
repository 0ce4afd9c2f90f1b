/*
 * Pins content to a map coordinate by centring it on its own origin via align, then shifting it to
 * the camera projection's screen point for a LatLng.
 */
package app.map.overlay

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

class MapOverlayScope(
    private val cameraPositionState: CameraPositionState
) {
    @Stable
    fun Modifier.align(alignment: Alignment): Modifier = composed {
        // Starts at zero, so placements before onSizeChanged reports the measured size get no
        // alignment shift.
        var contentSize by remember { mutableStateOf(IntSize.Zero) }
        this.onSizeChanged { contentSize = it }.offset {
            // Aligning into a zero-size box gives a negative offset; for example, Center with
            // 100x40 content yields (-50, -20).
            alignment.align(contentSize, IntSize(0, 0), LayoutDirection.Ltr)
        }
    }

    @Stable
    fun Modifier.offset(position: LatLng): Modifier = this
        .align(Alignment.Center)
        .offset { position.toCameraProjectionOffset() }

    @Stable
    fun LatLng.toCameraProjectionOffset(): IntOffset {
        // Read only so the offset lambda observes camera state and re-places on camera moves.
        cameraPositionState.position
        // Falls back to the origin while the projection is null.
        return cameraPositionState.projection
            ?.toScreenLocation(this)
            ?.let { IntOffset(x = it.x, y = it.y) }
            ?: IntOffset.Zero
    }
}
