/*
 * A single shared instance passing AppDrawables.shapeRounded1 as drawableId, labelled "Rounded".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object RoundedShape1 : Icon2(
    drawableId = AppDrawables.shapeRounded1,
) {
    override fun toString(): String = "Rounded"
}
