/*
 * Holds one notification's channel choices; anyEnabled is true when either is on.
 */
package app.wallet3

data class NotificationUserChoice(
    val id: String,
    val name: String,
    val description: String,
    val mobilePushes: Boolean,
    val emails: Boolean
) {
    val anyEnabled = mobilePushes || emails
}
