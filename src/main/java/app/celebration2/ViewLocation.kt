/*
 * Reads the view's top-left position in its window into a PointF.
 */
package app.celebration2

import android.graphics.PointF
import android.view.View

fun View.locationInWindow(): PointF {
    return IntArray(2).let { xy ->
        getLocationInWindow(xy)
        PointF(xy[0].toFloat(), xy[1].toFloat())
    }
}
