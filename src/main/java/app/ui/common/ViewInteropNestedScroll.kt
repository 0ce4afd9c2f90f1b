/*
 * Passes Compose nested scroll and fling events on to the hosting Android View's nested scrolling,
 * so view-based parents can react to scrolling inside Compose content. onPreScroll starts a nested
 * scroll on the moving axes and returns what the view parents consumed, and onPostScroll forwards
 * the leftover. onPreFling offers the fling and then stops both scroll types, and onPostFling
 * forwards the remaining velocity. Every callback does nothing and returns zero when the view has
 * nested scrolling disabled.
 */
package app.ui.common

import android.annotation.SuppressLint
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Velocity
import androidx.core.view.ViewCompat
import kotlin.math.abs

// Bit 1 for horizontal, bit 2 for vertical movement
private val Offset.axisMask
    get() = run {
        // Example: Offset(0.3f, -4f) yields 2, vertical only, because movement under half a pixel
        // on an axis is ignored. The bit values match ViewCompat's horizontal and vertical scroll
        // axes.
        var axisMask = 0

        if (abs(x) >= .5f) {
            axisMask = axisMask or 1
        }

        if (abs(y) >= .5f) {
            axisMask = axisMask or 2
        }

        axisMask
    }

@Composable
fun rememberViewInteropNestedScrollConnection(view: View = LocalView.current): NestedScrollConnection {
    // Keyed on the view, so a new connection is made only when the host view changes.
    return remember(view) { ViewNestedScrollConnection(view) }
}

class ViewNestedScrollConnection(private val view: View) : NestedScrollConnection {

    @SuppressLint("RestrictedApi")
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        if (!view.isNestedScrollingEnabled) return Offset.Zero

        // Deltas are truncated to whole pixels, so fractions are dropped. The method then returns
        // zero, so Compose treats none of the leftover as used on the view side.
        ViewCompat.dispatchNestedScroll(
            view,
            consumed.x.toInt(),
            consumed.y.toInt(),
            available.x.toInt(),
            available.y.toInt(),
            null,
            source.flag
        )

        return Offset.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (!view.isNestedScrollingEnabled) return Offset.Zero

        ViewCompat.startNestedScroll(view, available.axisMask, source.flag)

        // dispatchNestedPreScroll writes the pixels the view parents consumed into the two-element
        // array, which toSingleOffset converts back into a Compose offset.
        return view
            .run { IntArray(2).also { dispatchNestedPreScroll(available.x.toInt(), available.y.toInt(), it, null) } }
            .toSingleOffset(available)
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        if (!view.isNestedScrollingEnabled) return Velocity.Zero

        ViewCompat.dispatchNestedFling(view, available.x, available.y, false)

        return Velocity.Zero
    }

    @SuppressLint("RestrictedApi")
    override suspend fun onPreFling(available: Velocity): Velocity {
        if (!view.isNestedScrollingEnabled) return Velocity.Zero

        // Both touch and non-touch nested scrolls are ended after the fling is offered to the
        // view side.
        val consumed = view
            .dispatchNestedPreFling(available.x, available.y)
            .run { if (this) available else Velocity.Zero }

        ViewCompat.stopNestedScroll(view, ViewCompat.TYPE_TOUCH)
        ViewCompat.stopNestedScroll(view, ViewCompat.TYPE_NON_TOUCH)

        return consumed
    }
}

// Converts the view's consumed pixels to a Compose offset, clamped so it never exceeds the original offset
private fun IntArray.toSingleOffset(originalOffset: Offset) = run {
    require(size == 2)

    // Example: an available x of -10 and a consumed x of 12 give -12, which coerceAtLeast lifts to
    // -10.
    var x = (get(0).toFloat() * -1f)
        .let { if (originalOffset.x >= 0) it.coerceAtMost(originalOffset.x) else it.coerceAtLeast(originalOffset.x) }

    val y = (get(1).toFloat() * -1f)
        .let { if (originalOffset.y >= 0) it.coerceAtMost(originalOffset.y) else it.coerceAtLeast(originalOffset.y) }

    Offset(x, y)
}

private val NestedScrollSource.flag
    get() = when (this) {
        // Only drags count as touch scrolling; flings and any other source are reported as
        // non-touch.
        NestedScrollSource.Drag -> ViewCompat.TYPE_TOUCH
        else -> ViewCompat.TYPE_NON_TOUCH
    }
