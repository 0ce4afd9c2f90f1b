/*
 * A single shared instance passing AppDrawables.shapeRounded2 as drawableId, labelled "Rounded".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object RoundedShape2 : Icon2(
    drawableId = AppDrawables.shapeRounded2,
) {
    override fun toString(): String = "Rounded"
}
