package app.replay

import android.view.ViewTreeObserver
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.ClientModeOverlay

/**
 * Layout listener that updates the overlay position:
 * [ClientModeOverlay.offsetX] and [ClientModeOverlay.offsetY] are recomputed from the fab layout.
 */
internal class FabLayoutListener(val overlay: ClientModeOverlay) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // This runs on every global layout pass, so the overlay offsets are recomputed from the
        // fab layout each time the tree is laid out.
        val (newOffsetX, newOffsetY) = ClientModeOverlay.computeOffset(overlay, overlay.fabLayout)
        overlay.offsetX = newOffsetX
        overlay.offsetY = newOffsetY

        overlay.fabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        ViewUtils.addOnGlobalLayoutListener(overlay.fabLayout.viewTreeObserver, this)
    }
}
