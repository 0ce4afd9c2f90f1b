/*
 * Contract for drawing a value-driven tag on a canvas, positioned by range values and a pivot.
 */
package pricetag

import android.graphics.Canvas

interface PriceTagAnimator {

    fun draw(canvas: Canvas?)

    fun setEndValue(value: Float)

    fun setCurrentValue(value: Float)

    fun setStartValue(value: Float)

    fun setTargetValue(value: Float)

    fun setPivotX(f: Float)
}
