/*
 * Holds the text for a one-button alert shown by a ScreenHost.
 */
package app.profile

data class AlertData(
    val title: String?,
    val message: String?,
    val positiveButton: String,
)
