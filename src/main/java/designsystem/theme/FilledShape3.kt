/*
 * A single shared instance passing AppDrawables.shapeFilled3 as drawableId, labelled "Filled".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object FilledShape3 : Icon2(
    drawableId = AppDrawables.shapeFilled3,
) {
    override fun toString(): String = "Filled"
}
