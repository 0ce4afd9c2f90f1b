/*
 * A zero-argument callback that sets the fragment's bottom sheet behavior to the collapsed state
 * when invoked.
 */
package hr.vellenex.map

import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class CollapseBottomSheetAction(
    private val fragment: EvviNoFragment
) : () -> Unit {
    override fun invoke() {
        EvviNoFragment.getBottomSheetBehaviorFor(fragment).state = 
            BottomSheetBehavior.STATE_COLLAPSED
    }
}
