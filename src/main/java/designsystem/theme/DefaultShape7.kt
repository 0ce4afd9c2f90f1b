/*
 * A single shared instance passing AppDrawables.shapeDefault7 as drawableId, labelled "Default".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object DefaultShape7 : Icon2(
    drawableId = AppDrawables.shapeDefault7,
) {
    override fun toString(): String = "Default"
}
