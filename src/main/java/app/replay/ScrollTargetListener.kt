/*
 * Watches a view's scroll offsets and runs a callback once both equal the target position,
 * checking at construction and again on every scroll change.
 */
package app.replay

import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

internal class ScrollTargetListener(
    view: View,
    private val targetX: Int,
    private val targetY: Int,
    private val onTargetReached: TapLaunchAction
) : ViewTreeObserver.OnScrollChangedListener {
    /**
     * A weak reference, so this listener does not by itself keep the view reachable.
     */
    private val viewRef = WeakReference(view)

    init {
        view.viewTreeObserver.addOnScrollChangedListener(this)

        // Checks at once, because a view already at the target would fire no scroll event.
        checkScrollPosition(view)
    }

    override fun onScrollChanged() {
        viewRef.get()?.let { view ->
            checkScrollPosition(view)
        }
    }

    fun checkScrollPosition(view: View) {
        val atTargetX = targetX == view.scrollX
        val atTargetY = targetY == view.scrollY
        if (atTargetX && atTargetY) {
            viewRef.get()?.let(ScrollListenerDetacher(this))
            onTargetReached()
        }
    }
}
