package app.replay

import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import java.util.LinkedList

/**
 * Utility to find a ViewPager in a view hierarchy.
 */
internal object ViewPagerFinder {

    /**
     * BFS search for a ViewPager in the view tree.
     * @param tree The root view to search from
     * @return The ViewPager if found, null otherwise
     */
    fun findViewPager(tree: ViewGroup): ViewPager? {
        // isAssignableFrom also accepts ViewPager subclasses. The root is checked before any
        // descendant.
        if (ViewPager::class.java.isAssignableFrom(tree.javaClass)) {
            return tree as ViewPager
        }

        val queue = LinkedList<ViewGroup>()
        queue.add(tree)
        while (queue.isNotEmpty()) {
            // Breadth-first order returns the shallowest ViewPager. At equal depth, the lower
            // child index wins.
            val parent = queue.remove()
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (ViewPager::class.java.isAssignableFrom(child.javaClass)) {
                    return child as ViewPager
                }
                // Only ViewGroups can have children, so other views are tested but never queued.
                if (child is ViewGroup) {
                    queue.add(child)
                }
            }
        }
        return null
    }
}
