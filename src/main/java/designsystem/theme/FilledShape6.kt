/*
 * A single shared instance passing AppDrawables.shapeFilled6 as drawableId, labelled "Filled".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object FilledShape6 : Icon2(
    drawableId = AppDrawables.shapeFilled6,
) {
    override fun toString(): String = "Filled"
}
