/*
 * Groups the scroll container bounds, initial offset, snapshot count and first/last snapshot
 * flags.
 */
package app.replay

import android.graphics.Rect

internal data class AppendContext(
    val scrollContainerRect: Rect,
    val initialOffset: Int,
    val numberOfSnapshots: Int,
    val isFirstSnapshot: Boolean,
    val isLastSnapshot: Boolean
)
