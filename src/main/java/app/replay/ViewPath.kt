/*
 * Builds a path from the root ancestor down to the view, joining name:eq(index) segments with '>'.
 */
package app.replay

import viewtree.ChildViewInfo

internal object ViewPath {
    fun buildPath(view: ChildViewInfo): String {
        val segments = ArrayList<String>()
        collectPath(view, segments)
        return segments.joinToString(separator = ">")
    }

    private fun collectPath(child: ChildViewInfo, segments: ArrayList<String>) {
        val parent = child.parent
        if (parent != null) {
            // Recursing before adding puts ancestors first, e.g. Root:eq(0)>List:eq(2).
            collectPath(parent, segments)
        }
        segments.add("${child.name}:eq(${child.index})")
    }
}
