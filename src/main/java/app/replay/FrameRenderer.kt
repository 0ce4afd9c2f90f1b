/*
 * Groups a reusable bitmap provider, an untyped pool list, a usage counter and a Paint that
 * filters scaled bitmaps.
 */
package app.replay

import android.graphics.Paint

class FrameRenderer (
    val reusableBitmapProvider: ReusableBitmapProvider = ReusableBitmapProvider()
) {
    val bitmapPool: ArrayList<Any> = ArrayList()
    var usageCount = 0
    val paint = Paint().apply { isFilterBitmap = true }
}
