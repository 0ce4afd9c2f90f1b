/*
 * Supplies a constraint that stretches the all-digits card pattern to fill its ConstraintLayout
 * parent in both directions.
 */
package app.payment.card

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object AllDigitsPatternConstraint {
    fun ConstrainScope.constrainFillParent() {
        width = Dimension.matchParent
        height = Dimension.matchParent
    }

    val instance: ConstrainScope.() -> Unit = { constrainFillParent() }
}
