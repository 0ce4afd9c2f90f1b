package app.ui.common

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** The design system's shared modifiers, called as DSModifiers.x(modifier, ...). */
object DSModifiers {
    /** The inner padding of a modal's content: 20dp at the sides, and 24dp on top when [withTop]. */
    fun modalPadding(modifier: Modifier, withTop: Boolean): Modifier =
        modifier.padding(start = 20.dp, top = if (withTop) 24.dp else 0.dp, end = 20.dp)

    /** The same padding, for content laid out like a modal's. */
    fun pad(modifier: Modifier, withTop: Boolean): Modifier = modalPadding(modifier, withTop)

    /** Reads the element and, when [shouldMergeDescendants], its children as one for accessibility. */
    fun mergeSemantics(modifier: Modifier, shouldMergeDescendants: Boolean): Modifier =
        if (shouldMergeDescendants) modifier.semantics(mergeDescendants = true) {} else modifier
}
