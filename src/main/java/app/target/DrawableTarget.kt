package app.target

import android.graphics.drawable.Drawable

/** A target that shows a drawable: [drawable] is the one it shows now (app.image.BaseViewTarget's views). */
interface DrawableTarget {
    val drawable: Drawable?
}
