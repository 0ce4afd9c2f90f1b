/*
 * Turns a Compose view's unmerged semantics tree into ViewLight nodes and attaches them under the
 * Android view's ViewLight. A SemanticsWalker visits the nodes, and SnapshotCallback creates one
 * ViewLight per visit, linking it to the parent returned by the earlier visit. A node visited with
 * no parent fills a temporary root. Its children are then moved under the Android ViewLight.
 */
package app.semantics.snapshot

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsNode
import model.ViewLight
import traversal.SemanticsVisitor
import traversal.SemanticsWalker

internal class SemanticsSnapshotter {
    private val traverser = SemanticsWalker()

    fun snapshot(
        rootComposeView: AndroidComposeView,
        androidViewLight: ViewLight
    ) {
        // Receives the snapshot of any node visited without a parent; only its children reach the
        // output.
        val composeRootViewLight = ViewLight.create()
        val unmergedRootSemanticsNode = rootComposeView.getUnmergedRootNode()
        traverser.walk(unmergedRootSemanticsNode, visitor = SnapshotCallback(composeRootViewLight, androidViewLight))
        reparentChildren(androidViewLight, composeRootViewLight)
    }

    private fun reparentChildren(androidViewLight: ViewLight, composeRootViewLight: ViewLight) {
        // Children point at the Android view's id, which skips the temporary root whose own
        // snapshot is discarded.
        composeRootViewLight.children.forEach { it.parentId = androidViewLight.id }
        androidViewLight.children.addAll(composeRootViewLight.children)
    }

    private class SnapshotCallback(
        private val composeRootViewLight: ViewLight,
        private val androidViewLight: ViewLight
    ) : SemanticsVisitor<ViewLight> {
        override fun visit(
            parentLight: ViewLight?,
            node: SemanticsNode,
            bounds: Rect,
            depth: Int,
            clippedPercentage: Float
        ): ViewLight {
            val viewLight = parentLight?.let {
                val childViewLight = ViewLight.create()
                childViewLight.parentId = it.id
                // The index is the child count before adding, so a parent's third child gets 2.
                childViewLight.siblingIndex = it.children.size
                it.children.add(childViewLight)
                childViewLight
            } ?: composeRootViewLight

            val maskAttr = node.config.readHiddenFlag()
            // The node's own flag wins, then the parent's resolved value, then the Android view's.
            // A flag on one node therefore covers its descendants until one of them sets its own.
            val shouldBeMasked = maskAttr ?: parentLight?.isMasked
            ?: androidViewLight.isMasked
            return createSnapshot(viewLight, node, bounds, clippedPercentage, shouldBeMasked)
        }
    }
}
