/*
 * Shows request drawables in an ImageView by reading and setting its image drawable; two targets
 * are equal when their views are equal.
 */
package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A [ViewTarget] for [ImageView].
 */
open class ImageViewTarget(override val view: ImageView) : BaseViewTarget<ImageView>() {

    override val drawable get() = view.drawable

    override fun setDrawable(drawable: Drawable?) = view.setImageDrawable(drawable)

    override fun equals(other: Any?) = this === other || (other is ImageViewTarget && view == other.view)

    override fun hashCode() = view.hashCode()
}
