/*
 * Pins all four edges to the parent, so the item spans the whole layout.
 */
package app.card.ui

import androidx.constraintlayout.compose.ConstrainScope

internal val ParentBoundsConstraint: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom)
    top.linkTo(parent.top)
}
