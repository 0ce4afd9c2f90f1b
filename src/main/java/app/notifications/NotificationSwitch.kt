/*
 * Models the two notification toggles, pushes and emails, each pairing a fixed label resource with
 * its current value and a change callback.
 */
package app.notifications

import androidx.annotation.StringRes
import app.resources2.StringResources

/**
 * Sealed, so a when over switches covers just these two kinds; each subclass sets nameRes itself.
 */
sealed class NotificationSwitch(
    @param:StringRes val nameRes: Int,
    open val prefValue: Boolean,
    open val onChanged: (String, Boolean) -> Unit
) {
    data class MobilePushes(
        override val prefValue: Boolean,
        override val onChanged: (String, Boolean) -> Unit
    ) : NotificationSwitch(StringResources.notificationsMobilePushes, prefValue, onChanged)

    data class Emails(
        override val prefValue: Boolean,
        override val onChanged: (String, Boolean) -> Unit
    ) : NotificationSwitch(StringResources.notificationsEmails, prefValue, onChanged)
}
