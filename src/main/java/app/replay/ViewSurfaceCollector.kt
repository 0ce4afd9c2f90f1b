/*
 * Recursively collects non-empty SurfaceViews from a view tree, depth-first in child order.
 */
package app.replay

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

internal object ViewSurfaceCollector : (View) -> List<View> {
    override fun invoke(child: View): List<View> {
        // SurfaceViews with zero width or height, and views that are not ViewGroups, add nothing
        // to the result.
        return if (child is SurfaceView && child.width > 0 && child.height > 0) {
            listOf(child)
        } else {
            (child as? ViewGroup)?.children?.flatMap { invoke(it) }?.toList() ?: emptyList()
        }
    }
}
