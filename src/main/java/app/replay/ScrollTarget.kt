package app.replay

import android.view.View

/**
 * Scroll container captured as a long view.
 */
sealed class ScrollTarget : CaptureTarget() {

    /**
     * Subtypes differ only in scroll direction; each holds the container view that is captured as
     * a long view.
     */
    abstract val scrollContainer: View

    /** A horizontal long-view scroll container.  */
    data class LongHorizontal(
        override val scrollContainer: View
    ) : ScrollTarget()

    /** A vertical long-view scroll container.  */
    data class LongVertical(
        override val scrollContainer: View
    ) : ScrollTarget()

    /** A long-view scroll container that scrolls both vertically and horizontally.  */
    data class LongVerticalHorizontal(
        override val scrollContainer: View
    ) : ScrollTarget()
}
