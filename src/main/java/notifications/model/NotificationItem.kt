/*
 * Declares the icon, two colour ids and two text ids of a notification kind.
 */
package notifications.model

import designsystem.theme.Icon2

interface NotificationItem {
    val icon: Icon2
    val iconColor: Int
    val backgroundColor: Int
    val title: Int
    val description: Int
}
