/*
 * A suspending extension that waits 200 ms, then sets the fragment's full-screen bottom sheet
 * behavior to expanded.
 */
package hr.vellenex.map

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay

internal suspend fun EvviNoFragment.expandFullScreenSheet() {
    // This suspends rather than blocks, so callers must run it inside a coroutine.
    delay(200)
    EvviNoFragment.getFullScreenBottomSheetBehaviorFor(this).state = 
        BottomSheetBehavior.STATE_EXPANDED
}
