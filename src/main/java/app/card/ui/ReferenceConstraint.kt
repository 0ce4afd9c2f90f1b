/*
 * Centers an item where a reference's top edge meets a vertical anchor. AlmetixCardWithChip uses
 * it to place the chip on the card.
 */
package app.card.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class ReferenceConstraint(
    private val reference: ConstrainedLayoutReference,
    private val anchor: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        // Both vertical sides link to the same edge, so the item straddles it with half of it
        // above.
        top.linkTo(reference.top)
        bottom.linkTo(reference.top)
        start.linkTo(anchor)
        end.linkTo(anchor)
    }
}
