package bitmaptransform

import android.graphics.Bitmap
import coil.size.Size as Size2

/** A transformation that modifies a Bitmap and returns a new Bitmap. */
interface BitmapTransformation {

    /** Apply, optionally transforming and return the resulting bitmap. */
    suspend fun transform(input: Bitmap, size: Size2): Bitmap

    /** Return a key that uniquely identifies this transformation and its configuration. */
    fun getCacheKey(): String
}
