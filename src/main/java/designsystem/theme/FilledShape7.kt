/*
 * A single shared instance passing AppDrawables.shapeFilled7 as drawableId, labelled "Filled".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object FilledShape7 : Icon2(
    drawableId = AppDrawables.shapeFilled7,
) {
    override fun toString(): String = "Filled"
}
