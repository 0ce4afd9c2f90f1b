/*
 * Lets the view model serve as a three-argument camera callback: invoke hands the bounds, float
 * value and move reason to handleBoundsChanged.
 */
package hr.vellenex.map

import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraMoveStartedReason
import app.places.EvviNoViewModel

internal class BoundsChangedReference(private val viewModel: EvviNoViewModel) :
    (LatLngBounds, Float, CameraMoveStartedReason) -> Unit {

    override fun invoke(p1: LatLngBounds, p2: Float, p3: CameraMoveStartedReason) {
        handleBoundsChanged(p1, p2, p3)
    }

    /**
     * Passes all three values to onCameraMoved unchanged and in the same order.
     */
    fun handleBoundsChanged(p1: LatLngBounds, p2: Float, p3: CameraMoveStartedReason) {
        viewModel.onCameraMoved(p1, p2, p3)
    }
}
