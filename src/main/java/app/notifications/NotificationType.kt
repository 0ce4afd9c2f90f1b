/*
 * Bundles a notification type's texts with its push and email switches; private examples still
 * count in equality.
 */
package app.notifications

data class NotificationType(
    val id: String,
    val name: String,
    val description: String,
    val mobilePushesSwitch: NotificationSwitch.MobilePushes,
    val emailsSwitch: NotificationSwitch.Emails,
    private val examples: List<String>,
)
