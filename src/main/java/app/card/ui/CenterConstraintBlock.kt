/*
 * Reusable constraint block that centres an element on its layout's parent and stretches it to
 * fill the parent's width and height.
 */
package app.card.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class CenterConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.applyCenterConstraints()
    }

    fun ConstrainScope.applyCenterConstraints() {
        centerTo(parent)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }

    companion object {
        val instance = CenterConstraintBlock()
    }
}
