/*
 * Pairs an app icon option with whether it is currently selected.
 */
package appearance

data class AppIconItem(
    val appIconConfiguration: AppIcon,
    val isSelected: Boolean
)
