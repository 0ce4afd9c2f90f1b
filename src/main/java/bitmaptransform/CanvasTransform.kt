package bitmaptransform

import android.graphics.Canvas

/** A transformation that allows the user to directly apply changes onto a [Canvas]. */
interface CanvasTransform {
    /**
     * Update the canvas 'in-place' and return the [AlphaMode] that describes how this
     * CanvasTransform modifies the alpha values of the input image:
     *  - [AlphaMode.UNCHANGED]
     *      * Bitmap alpha values will not be affected
     *  - [AlphaMode.TRANSLUCENT]
     *      * Bitmap alpha values may be any level of transparency
     *  - [AlphaMode.OPAQUE]
     *      * Bitmap alpha values are made opaque
     */
    fun transform(canvas: Canvas): AlphaMode
}
