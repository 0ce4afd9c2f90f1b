package app.replay

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snap helper for either vertical or horizontal orientation that picks the child whose
 * end edge is closest to the end of the [RecyclerView]'s layout space.
 */
class RecyclerSnapHelper : SnapHelperBase() {
  // Orientation helpers are lazily created per LayoutManager.
  private var verticalHelper: OrientationHelper? = null
  private var horizontalHelper: OrientationHelper? = null
  /**
   * Vertical is checked first, so a manager that scrolls both ways snaps vertically. A null
   * manager, or one that scrolls neither way, yields null.
   */
  override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
    if (layoutManager != null) {
      val helper: OrientationHelper? =
          if (layoutManager.canScrollVertically()) {
            getVerticalHelper(layoutManager)
          } else if (layoutManager.canScrollHorizontally()) {
            getHorizontalHelper(layoutManager)
          } else {
            return null
          }
      return findCenterView(layoutManager, helper!!)
    }
    return null
  }

  private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
    // The helper is rebuilt when the layout manager changes, because each helper is bound to one
    // manager.
    if (verticalHelper == null || verticalHelper!!.layoutManager != layoutManager) {
      verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
    }
    return verticalHelper!!
  }

  private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
    if (horizontalHelper == null || horizontalHelper!!.layoutManager != layoutManager) {
      horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
    }
    return horizontalHelper!!
  }

  companion object {
    private fun findCenterView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
      val childCount = layoutManager.childCount
      // Returns null when there are no children.
      if (childCount == 0) {
        return null
      }
      var closestChild: View? = null
      // Layout end, e.g. startAfterPadding 16 + totalSpace 1000 = 1016.
      val end = helper.startAfterPadding + helper.totalSpace
      var absClosest = Int.MAX_VALUE
      for (i in 0 until childCount) {
        val child = layoutManager.getChildAt(i)
        // A child starting at 900 and measuring 120 ends at 1020, 4 away from 1016.
        val childEnd = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child)
        val absDistance = Math.abs(childEnd - end)

        // Keep the child whose end edge is closest to the end of the layout space.
        if (absDistance < absClosest) {
          absClosest = absDistance
          closestChild = child
        }
      }
      return closestChild
    }
  }
}
