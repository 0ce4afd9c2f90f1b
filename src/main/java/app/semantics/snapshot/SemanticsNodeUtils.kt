/*
 * Reads values from Compose semantics nodes and copies a node's clipped bounds, text and masking
 * into a ViewLight snapshot. getUnmergedRootNode supplies the tree to walk, and createSnapshot
 * fills each ViewLight using the getters below for text, editable text, error and the mask flag.
 */
package app.semantics.snapshot

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import model.ViewLight
import semantics.SensitiveMaskKey

/**
 * The unmerged tree keeps descendants as separate nodes instead of folding them into their parent,
 * so each gets its own snapshot.
 */
internal fun AndroidComposeView.getUnmergedRootNode(): SemanticsNode =
    semanticsOwner.unmergedRootSemanticsNode

internal fun createSnapshot(
    viewLight: ViewLight,
    node: SemanticsNode,
    clippedBounds: Rect,
    clippedPercentage: Float,
    shouldBeMasked: Boolean
): ViewLight {
    return with(viewLight) {
        // Identity hash of the object, so ids can collide between instances.
        id = System.identityHashCode(viewLight)
        // toInt truncates toward zero, so a left of 10.7 becomes 10.
        left = clippedBounds.left.toInt()
        top = clippedBounds.top.toInt()
        width = clippedBounds.width.toInt()
        height = clippedBounds.height.toInt()
        isAttached = node.layoutInfo.isAttached
        text = node.config.getTextValue()
        editableText = node.config.getEditableTextValue()
        error = node.config.getErrorValue()
        isMasked = shouldBeMasked
        this.clippedPercentage = clippedPercentage
        // Alpha and visibility are set to fixed values, not read from the node.
        alpha = 1.0f
        isVisible = true
        viewLight
    }
}

/**
 * Only the first entry of the Text list is used; the result is null if the property is absent or
 * the list is empty.
 */
internal fun SemanticsConfiguration.getTextValue() =
    getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text

internal fun SemanticsConfiguration.getEditableTextValue() =
    getOrNull(SemanticsProperties.EditableText)?.text

internal fun SemanticsConfiguration.getErrorValue() =
    getOrNull(SemanticsProperties.Error)

/**
 * Null when the node sets no mask key, so the caller can fall back to inherited masking.
 */
internal fun SemanticsConfiguration.readHiddenFlag() =
    getOrNull(SensitiveMaskKey.maskedKey)
