package app.replay

/**
 * Holds a reusable view bitmap.
 */
internal class ReusableBitmapHolder(
    val reusableViewBitmap: ReusableBitmap = ReusableBitmap(8, 8),
)
