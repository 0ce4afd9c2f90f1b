/*
 * Places a fixed 90 by 50 dp box with its end edge on a vertical anchor and its vertical center on
 * a horizontal anchor.
 */
package app.payment.card

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class CenteredEndConstraint90(
    private val verticalAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
    private val horizontalAnchor: ConstraintLayoutBaseScope.HorizontalAnchor
) {
    /**
     * The width grows leftward from the anchor, because only the end edge is linked horizontally.
     */
    fun ConstrainScope.constrainCenteredEnd90() {
        end.linkTo(verticalAnchor)
        centerAround(horizontalAnchor)
        width = Dimension.value(90.dp)
        height = Dimension.value(50.dp)
    }

    /**
     * A lambda bound to this instance's anchors, ready for constrainAs.
     */
    val instance: ConstrainScope.() -> Unit = { constrainCenteredEnd90() }
}
