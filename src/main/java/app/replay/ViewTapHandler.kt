package app.replay

import android.graphics.Point
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hands the tap position to the tap dispatcher and, once it calls back, launches the
 * delayed visibility check in a new scope built from this scope's context.
 */
internal fun CoroutineScope.handleViewTap(
    rootWidth: Int,
    rootHeight: Int,
    absoluteCoordinates: Point,
    rootView: View,
    sessionReplayInternalServices: SessionReplayInternalServices,
    controller: SessionReplayLifecycle,
    sourceViewName: String
) {
    // The coordinates are passed to the dispatcher unchanged, in absolute rather than
    // root-relative form.
    controller.tapDispatcher.detectTap(rootView, absoluteCoordinates.x, absoluteCoordinates.y) {
        // The tap callback runs outside this coroutine. The new scope shares this scope's Job, if
        // any, so cancelling this scope also cancels the pending check.
        CoroutineScope(coroutineContext).launch {
            DelayedVisibilityCheck(
                rootWidth,
                rootHeight,
                absoluteCoordinates,
                rootView,
                sessionReplayInternalServices,
                controller,
                sourceViewName
            )
        }
    }
}
