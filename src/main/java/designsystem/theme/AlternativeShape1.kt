/*
 * A single shared instance passing AppDrawables.shapeAlternative1 as drawableId, labelled
 * "Alternative".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object AlternativeShape1 : Icon2(
    drawableId = AppDrawables.shapeAlternative1,
) {
    override fun toString(): String = "Alternative"
}
