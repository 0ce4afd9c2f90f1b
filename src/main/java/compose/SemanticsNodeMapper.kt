/*
 * Converts a Compose semantics tree into a matching tree of ChildViewInfo nodes. SemanticsWalker
 * drives the traversal and calls the visitor with the parent's result, the node's bounds and an
 * index. The visitor rounds the bounds to whole pixels, asks the bitmap provider for an image of
 * that area, labels the node and links it under its parent.
 */
package compose

import android.graphics.Rect
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import viewtree.ChildViewInfo
import semantics.SemanticsVisitor
import semantics.SemanticsWalker
import kotlin.math.roundToInt

internal class SemanticsNodeMapper {
  private val nodeWalker = SemanticsWalker()

  /**
   * Walks the [SemanticsNode] tree with a [SemanticsWalker] and builds a matching tree of
   * [ChildViewInfo].
   */
  fun buildSemanticsTree(
    rootComposeView: AndroidComposeView,
    clipToParent: Boolean,
    bitmapProvider: (Rect) -> String?,
  ): ChildViewInfo? {
    // Stays null until the first visit, so the method returns null if the walker visits no node.
    var root: ChildViewInfo? = null

    nodeWalker.walk(
      rootComposeView.semanticsOwner.rootSemanticsNode,
      clipToParent = clipToParent,
      visitor =
        object : SemanticsVisitor<ChildViewInfo> {
          override fun visit(
            parent: ChildViewInfo?,
            node: SemanticsNode,
            bounds: androidx.compose.ui.geometry.Rect,
            index: Int,
            scale: Float,
          ): ChildViewInfo {
            // Each edge is rounded to the nearest pixel; for example, a left of 10.4 becomes 10
            // and a right of 20.5 becomes 21.
            val adjusted =
              Rect(
                bounds.left.roundToInt(),
                bounds.top.roundToInt(),
                bounds.right.roundToInt(),
                bounds.bottom.roundToInt(),
              )
            val desc = node.describe()
            val bitmap = bitmapProvider(adjusted)
            val child =
              ChildViewInfo(
                desc = desc,
                parent = parent,
                visibleRect = adjusted,
                visibleRectChoice = index,
                bitmap = bitmap,
              )

            // The first visited node becomes the root and is never added to a parent. Later nodes
            // join their parent's children, and a node with a null parent is left unlinked.
            if (root == null) {
              root = child
            } else {
              parent?.children?.add(child)
            }
            return child
          }
        },
    )
    return root
  }

  private fun SemanticsNode.describe() = describeNode(this)

  companion object {
    // Produces labels such as Sem.Container.Role.Button for a node that has children and a Role,
    // or Sem.Text for a leaf that has Text but no Role. EditableText is checked before Text.
    private fun describeNode(node: SemanticsNode): String = buildString {
      append(if (node.children.isNotEmpty()) "Sem.Container" else "Sem")

      node.config.getOrNull(SemanticsProperties.Role)?.let { role ->
        append(".Role.")
        append(role)
      } ?: run {
        append(
          when {
            node.config.contains(SemanticsProperties.EditableText) -> ".EditableText"
            node.config.contains(SemanticsProperties.Text) -> ".Text"
            else -> ".Generic"
          }
        )
      }
    }
  }
}
