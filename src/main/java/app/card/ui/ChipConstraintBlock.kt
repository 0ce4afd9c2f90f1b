/*
 * Constraint block that pins an element near the bottom-start corner of a given reference: 22dp
 * above its bottom edge and 20dp in from its start edge.
 */
package app.card.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ChipConstraintBlock(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.applyChipConstraints()
    }

    fun ConstrainScope.applyChipConstraints() {
        bottom.linkTo(reference.bottom, 22.dp)
        start.linkTo(reference.start, 20.dp)
    }
}
