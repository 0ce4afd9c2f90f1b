/*
 * A single shared instance passing AppDrawables.shapeFilled1 as drawableId, labelled "Filled".
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

public data object FilledShape1 : Icon2(
    drawableId = AppDrawables.shapeFilled1,
) {
    override fun toString(): String = "Filled"
}
