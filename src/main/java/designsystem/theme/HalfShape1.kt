/*
 * A single shared instance passing AppDrawables.shapeHalf1 as drawableId, labelled "Half".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object HalfShape1 : Icon2(
    drawableId = AppDrawables.shapeHalf1,
) {
    override fun toString(): String = "Half"
}
