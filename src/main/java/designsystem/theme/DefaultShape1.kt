/*
 * A single shared instance passing AppDrawables.shapeDefault1 as drawableId, labelled "Default".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object DefaultShape1 : Icon2(
    drawableId = AppDrawables.shapeDefault1,
) {
    override fun toString(): String = "Default"
}
