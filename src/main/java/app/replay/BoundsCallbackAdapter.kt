package app.replay

import android.graphics.Rect

// Converts a bounds rectangle into left, top, width and height.
internal class BoundsCallbackAdapter(private val target: CaptureRequest.CaptureResult) :
    (Rect) -> Any? {
  /**
   * Right and bottom lie past the edge, so left 10, right 50 gives width 40.
   */
  override fun invoke(bounds: Rect) =
      with(bounds) {
        target.onBounds(
            left,
            top,
            right - left,
            bottom - top,
        )
      }
}
