/*
 * A single shared instance passing AppDrawables.CheckIcon as drawableId, labelled "Default".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object DefaultShape2 : Icon2(
    drawableId = AppDrawables.CheckIcon,
) {
    override fun toString(): String = "Default"
}
