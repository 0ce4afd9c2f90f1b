/*
 * Holds the icon, title and message for an extra notice block.
 */
package helpcenter

import designsystem.theme.Icon2

data class HelpCenterAdditionalInfo(
    val icon: Icon2,
    val title: String,
    val message: String
)
