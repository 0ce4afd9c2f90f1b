/*
 * Constraint block that centres an element vertically on a reference's bottom edge and
 * horizontally on a vertical guideline, so it straddles both.
 */
package app.card.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class TextConstraintBlock(
    private val reference: ConstrainedLayoutReference,
    private val guideline: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.applyTextConstraints()
    }

    fun ConstrainScope.applyTextConstraints() {
        top.linkTo(reference.bottom)
        // Top and bottom linked to one anchor centre the element on it at the default bias; start
        // and end do the same with the guideline.
        bottom.linkTo(reference.bottom)
        start.linkTo(guideline)
        end.linkTo(guideline)
    }
}
