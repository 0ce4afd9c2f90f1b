package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import app.analytics.getContextColor
import designsystem.color.ColorResources

/**
 * The avatar placeholder shown while an image loads, or when it has neither url nor initials: a plain square of the
 * initials background colour, sized to the avatar.
 */
class PlaceholderDrawable(private val context: Context, private val size: Int) : Drawable() {

    override fun draw(canvas: Canvas) {
        canvas.drawColor(context.getContextColor(ColorResources.INITIALS_BACKGROUND))
    }

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
