/*
 * Turns views into bitmaps or Base64-encoded PNG strings. The provider passes a new capturer
 * straight to the callback. To capture, the capturer turns on the view's drawing cache, copies it,
 * and then restores the view's own caching and drawing flags.
 */
package app.replay

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

import java.io.ByteArrayOutputStream

internal class BitmapCaptureProvider : CaptureRequest {
    override fun provideCapturer(listener: CaptureRequest.CaptureCallback) {
        listener.onCapturerProvided(ViewBitmapCapturer())
    }

    class ViewBitmapCapturer : CaptureRequest.CaptureResult {

        override val isAvailable: Boolean = false

        override fun captureViewBitmap(root: View): Bitmap {
            // The view's current flags are saved here so they can be put back after capture;
            // otherwise capturing would leave the view's drawing settings changed.
            val isDrawingCacheEnabled = root.isDrawingCacheEnabled
            val willNotCacheDrawing = root.willNotCacheDrawing()
            val willNotDraw = root.willNotDraw()
            root.isDrawingCacheEnabled = true
            root.setWillNotCacheDrawing(false)
            root.setWillNotDraw(false)
            root.layout(root.left, root.top, root.right, root.bottom)
            root.buildDrawingCache()
            val drawingCache = root.drawingCache
            val bitmap =
                if (drawingCache == null) {
                    // If no cache was produced, a blank 1x1 bitmap is returned, so callers never
                    // receive null.
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                } else {
                    // Copying gives the caller a bitmap of its own, separate from the cache, which
                    // is released when caching is switched back off.
                    drawingCache.copy(Bitmap.Config.ARGB_8888, false)
                }
            root.isDrawingCacheEnabled = isDrawingCacheEnabled
            root.setWillNotCacheDrawing(willNotCacheDrawing)
            root.setWillNotDraw(willNotDraw)
            return bitmap
        }

        override fun captureViewAsBase64(view: View): String {
            val byteArray =
                if (view.height > 0 && view.width > 0) {
                    val bitmap = ViewBitmapUtils.toBitmap(view)
                    ByteArrayOutputStream().let { stream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        stream.toByteArray()
                    }
                } else {
                    ByteArray(0)
                }
            return ViewBitmapUtils.toBase64(byteArray)
        }

        override fun captureGroupAsBase64(root: ViewGroup): String {
            val bitmap = ViewBitmapUtils.toBitmap(root)
            val base64 =
                if (bitmap.height > 0 && bitmap.width > 0) {
                    ByteArrayOutputStream().let { stream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        val byteArray = stream.toByteArray()
                        ViewBitmapUtils.toBase64(byteArray)
                    }
                } else {
                    ""
                }
            return base64
        }

        override fun captureRegionStub(
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
        ): String {
            return ""
        }
    }
}
