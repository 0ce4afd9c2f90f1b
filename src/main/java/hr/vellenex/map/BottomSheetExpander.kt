/*
 * Fully expands the fragment's bottom sheet by setting the behavior the fragment supplies to
 * STATE_EXPANDED.
 */
package hr.vellenex.map

import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetExpander(private val fragment: EvviNoFragment) : () -> Unit {

    override fun invoke() {
        EvviNoFragment.getBottomSheetBehaviorFor(fragment).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
