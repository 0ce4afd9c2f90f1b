/*
 * Singleton icon variant backed by the default drawable, printed as Default.
 */
package designsystem.theme

import designsystem.drawables.AppDrawables

data object DefaultVariant : Icon2(AppDrawables.defaultIcon) {
    override fun toString(): String = "Default"
}
