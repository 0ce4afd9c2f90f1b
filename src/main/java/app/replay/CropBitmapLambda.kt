package app.replay

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Lambda that crops the bitmaps of a JSON view tree to fit above the given bottom bound.
 */
internal class CropBitmapLambda(
    private val bottom: Int,
    private val cropper: BitmapCropper,
    private val bitmap: Bitmap,
) : Function1<JsonView, Unit> {
    override fun invoke(jsonView: JsonView) {
        val y = jsonView.json.getInt("y")
        // A view starting below the bound loses its bitmap entirely.
        if (y > bottom) {
            jsonView.json.remove("bmp")
        } else if (jsonView.json.getInt("height") + y > bottom) {
            val x = jsonView.json.getInt("x")
            val w = jsonView.json.getInt("width")
            val rect = Rect(x, y, x + w, bottom)
            jsonView.json.put("height", rect.height())
            jsonView.json.put("bmp", cropper.crop(rect, bitmap))
        }
    }
}
