/*
 * Scrolls the view to x, y, then builds a ScrollTargetListener with the target listener.
 */
package app.replay

import android.view.View

internal class ViewScroller : TapDispatcher {
    override fun dispatch(view: View, x: Int, y: Int, targetListener: TapLaunchAction) {
        view.scrollTo(x, y)
        ScrollTargetListener(view, x, y, targetListener)
    }
}
