/*
 * Reports screen views to a Tracker obtained from the current Koin scope in three ways: through
 * triggeredOnResume, after each successful recomposition, or once when a modified element first
 * lies fully inside the host view's visible area. The composable variants do nothing in inspection
 * mode. The modifier writes layout callbacks into a visibility state, and an effect keyed on that
 * state does the one-time report.
 */
package ui.tracking

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import analytics.Tracker
import app.common.isTrue
import compose.TriggeredOnResume as triggeredOnResume
import org.koin.compose.currentKoinScope

@Composable
fun TrackScreen(pageName: String, args: Map<String, String> = emptyMap()) {
    // In inspection mode, such as previews, the Koin lookup and tracking are both skipped.
    if (!LocalInspectionMode.current) {
        val scope = currentKoinScope()
        // Keyed on the scope, so the Tracker is looked up again only when the Koin scope changes.
        val tracker: Tracker = remember(null, scope) { scope.get(Tracker::class, null, null) }
        triggeredOnResume { tracker.trackScreen(pageName, args) }
    }
}

@Composable
fun TrackScreenNotOnResume(pageName: String, args: Map<String, String> = emptyMap()) {
    if (!LocalInspectionMode.current) {
        val scope = currentKoinScope()
        val tracker: Tracker = remember(null, scope) { scope.get(Tracker::class, null, null) }
        // SideEffect runs after every successful recomposition, so the same page can be reported
        // more than once.
        SideEffect { tracker.trackScreen(pageName, args) }
    }
}

/**
 * Each side of the element's window bounds must lie within the view's global visible rect.
 */
private fun LayoutCoordinates.isFullyVisibleInWindow(view: View): Boolean {
    if (!isAttached) {
        return false
    }
    val rect = Rect()
    if (!view.getGlobalVisibleRect(rect)) {
        return false
    }
    val boundsInWindow = boundsInWindow()
    return boundsInWindow.top >= rect.top && boundsInWindow.left >= rect.left && boundsInWindow.right <= rect.right && boundsInWindow.bottom <= rect.bottom
}

// Tracks the screen once, the first time the element is fully visible inside the view.
fun Modifier.trackScreen(pageName: String, args: Map<String, String> = emptyMap()) = composed {
    val view = LocalView.current
    // Starts as null until the first layout callback.
    val viewVisibleState = remember { mutableStateOf<Boolean?>(null) }
    val scope = currentKoinScope()
    val tracker: Tracker = remember(null, scope) { scope.get(Tracker::class, null, null) }
    val trackedState = remember { mutableStateOf(false) }
    // Restarts only when visibility changes, for example from false to true after scrolling into
    // view.
    LaunchedEffect(viewVisibleState.value) {
        if (viewVisibleState.value.isTrue()) {
            if (!trackedState.value) {
                tracker.trackScreen(pageName, args)
                trackedState.value = true
            }
        }
    }
    // Runs after each layout placement and updates the state that drives the effect above.
    onGloballyPositioned { layoutCoordinates ->
        viewVisibleState.value = layoutCoordinates.isFullyVisibleInWindow(view)
    }
}
