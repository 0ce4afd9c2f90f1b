/*
 * Holds the display data that one help-center request row is drawn from.
 */
package helpcenter

import designsystem.theme.Icon2

data class HelpCenterListItem(
    val subject: String,
    val description: String,
    val icon: Icon2,
    val badgeIcon: Icon2?,
    val status: ItemStatus,
    val time: String,
    val unreadCount: Int,
)
