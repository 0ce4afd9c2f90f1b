/*
 * Crops a bitmap to the largest centered circle. It paints a filled circle on a square canvas,
 * then draws the input with SRC_IN so only pixels inside the circle remain. The requested size is
 * ignored, and because there are no settings, all instances are equal and share one cache key.
 */
package bitmaptransform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.image2.safeConfig
import coil.size.Size

/** A [BitmapTransformation] that crops a bitmap to a centered circle. */
class CircleCropTransformation : BitmapTransformation {

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val diameter = kotlin.math.min(input.width, input.height)
        val radius = diameter / 2f
        val output = Bitmap.createBitmap(diameter, diameter, input.safeConfig)
        val canvas = Canvas(output)

        // Draw a circle.
        canvas.drawCircle(radius, radius, radius, paint)

        // Keep only the area intersecting the circle.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        // Center crop the bitmap.
        val left = radius - input.width / 2f
        // For a 200x100 input the diameter is 100 and the radius 50, so left = -50 and top = 0,
        // which trims 50 px from each side.
        val top = radius - input.height / 2f
        canvas.drawBitmap(input, left, top, paint)

        return output
    }

    override fun getCacheKey(): String {
        return javaClass.name
    }

    override fun equals(other: Any?): Boolean {
        return other is CircleCropTransformation
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
