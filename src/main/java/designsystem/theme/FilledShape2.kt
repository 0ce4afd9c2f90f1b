/*
 * A single shared instance passing AppDrawables.shapeFilled2 as drawableId, labelled "Filled".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object FilledShape2 : Icon2(
    drawableId = AppDrawables.shapeFilled2,
) {
    override fun toString(): String = "Filled"
}
