/*
 * Supplies a constraint that stretches the all-digits card background to fill its ConstraintLayout
 * parent in both directions.
 */
package app.payment.card

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object AllDigitsBackgroundConstraint {
    fun ConstrainScope.constrainFillParent() {
        width = Dimension.matchParent
        height = Dimension.matchParent
    }

    val instance: ConstrainScope.() -> Unit = { constrainFillParent() }
}
