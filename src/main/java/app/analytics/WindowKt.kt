/*
 * Returns the window size in pixels: the window metrics bounds on API 30 and above, and the
 * default display size below that.
 */
package app.analytics

import android.graphics.Point
import android.os.Build
import android.view.WindowManager

/** Get the window size from the [WindowManager]. */
fun WindowManager.getWindowSize(): Point {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = currentWindowMetrics.bounds
        Point(bounds.width(), bounds.height())
    } else {
        Point().apply { defaultDisplay.getSize(this) }
    }
}
