package bitmaptransform

import android.graphics.Bitmap
import coil.size.Size

/** A transformation that modifies a Bitmap and returns a new Bitmap. */
interface BitmapTransformation {

    /** Apply, optionally transforming and return the resulting bitmap. */
    suspend fun transform(input: Bitmap, size: Size): Bitmap

    /** Return a key that uniquely identifies this transformation and its configuration. */
    fun getCacheKey(): String
}
