package helpcenter

import theme.Icon

/**
 * Display data for one request row; badgeIcon may be null.
 */
data class HelpCenterListItem(
    val subject: String,
    val description: String,
    val icon: Icon,
    val badgeIcon: Icon?,
    val status: ItemStatus,
    val time: String,
    val unreadCount: Int,
)
