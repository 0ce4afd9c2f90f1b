/*
 * A CoordinatorLayout that also acts as a nested-scrolling child, so that nested scrolls started
 * by its descendants reach its own nested-scrolling parent as well as its behaviors. Start
 * requests go first to the layout's own behaviors through super, then to ancestors through a
 * lazily built NestedScrollingChildHelper. The two results are combined, so the scroll is accepted
 * if either side accepts it. During pre-scroll, the behaviors consume first; the helper then
 * dispatches dx and dy upward, and whatever the ancestors consume is added into the caller's
 * consumed array.
 */
package hr.vellenex.widget.helper.coordinator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

@StabilityInferred(parameters = 0)
class NestedScrollDispatchCoordinator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * Backing field for scrollingChildHelper; it stays null until that getter is first read.
     */
    private var nestedScrollHelper: NestedScrollingChildHelper? = null

    /**
     * The getter builds the helper on first read with nested scrolling enabled, because the
     * helper's start and dispatch calls do nothing while it is disabled. After the first read it
     * never returns null, so the ?. calls below always run.
     */
    private val scrollingChildHelper: NestedScrollingChildHelper?
        get() {
            if (nestedScrollHelper == null) {
                nestedScrollHelper = NestedScrollingChildHelper(this).also {
                    it.setNestedScrollingEnabled(true)
                }
            }
            return nestedScrollHelper
        }
    /**
     * The untyped overload always forwards as TYPE_TOUCH.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        super.onNestedPreScroll(target, dx, dy, consumed)
        // Forward the scroll events
        val ancestorConsumed = IntArray(2)
        scrollingChildHelper?.dispatchNestedPreScroll(dx, dy, ancestorConsumed, IntArray(2), ViewCompat.TYPE_TOUCH)
        // The results are added rather than assigned, so the behaviors' share is kept; e.g. if
        // behaviors consume 10 of dy and ancestors 5, consumed[1] ends at 15.
        consumed[0] += ancestorConsumed[0]
        consumed[1] += ancestorConsumed[1]
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // The non-short-circuit `or` means ancestors are asked to start even when the behaviors
        // already accepted.
        return super.onStartNestedScroll(child, target, nestedScrollAxes) or (scrollingChildHelper?.startNestedScroll(nestedScrollAxes) ?: false)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return super.startNestedScroll(axes) or (scrollingChildHelper?.startNestedScroll(axes) ?: false)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return super.onStartNestedScroll(child, target, axes, type) or (scrollingChildHelper?.startNestedScroll(
            axes,
            type
        ) ?: false)
    }

    /**
     * The typed overload passes type through, so non-touch scrolls reach ancestors with their own
     * type.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        // Forward the scroll events
        val ancestorConsumed = IntArray(2)
        scrollingChildHelper?.dispatchNestedPreScroll(dx, dy, ancestorConsumed, IntArray(2), type)
        consumed[0] += ancestorConsumed[0]
        consumed[1] += ancestorConsumed[1]
    }
}
