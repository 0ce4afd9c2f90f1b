/*
 * Picks the slide animations for a fragment transaction: isNext selects the right-slide enter and
 * exit pair, otherwise the left-slide pair. The same transaction is returned for chaining.
 */
package app.analytics

import androidx.fragment.app.FragmentTransaction
import res.R

/** Used to set transition animation for fragments. */
fun FragmentTransaction.setTransitionAnimations(isNext: Boolean): FragmentTransaction {
    return setCustomAnimations(
        if (isNext) {
            R.anim.fragment_slide_right_enter
        } else {
            R.anim.fragment_slide_left_enter
        },
        if (isNext) {
            R.anim.fragment_slide_right_exit
        } else {
            R.anim.fragment_slide_left_exit
        },
    )
}
