/*
 * Pairs the bitmap hashes of the previous and next frame, each keyed by long; both start empty.
 */
package app.replay

import androidx.collection.LongSparseArray

class FrameHashPair(
    val previousFrameBitmapHashes: LongSparseArray<BitmapHash?> = LongSparseArray(),
    val nextFrameBitmapHashes: LongSparseArray<BitmapHash?> = LongSparseArray()
)
