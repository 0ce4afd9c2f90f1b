package app.replay

import androidx.annotation.FloatRange

/**
 * Pixel data with its dimensions and an alpha value between 0 and 1.
 */
internal class PixelFrame(val pixels: IntArray, val width: Int, val height: Int, @FloatRange(from = 0.0, to = 1.0) val alpha: Float)
{
    private class PixelFrameTag
}
