package extensions

import android.app.Activity
import android.graphics.Point

/** The screen's width and height in pixels. */
fun Activity.screenSize(): Point = resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
