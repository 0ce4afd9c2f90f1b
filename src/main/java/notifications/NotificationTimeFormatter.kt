package notifications

import android.content.res.Resources
import app.resources2.StringResources
import app.util.DateFormatProvider
import app.util.TimeSource
import hr.vellenex.core.remotemodels.notifications.Notification
import java.time.Duration
import java.util.Locale

class NotificationTimeFormatter(
    private val resources: Resources,
    private val khronos: TimeSource
) {
    /**
     * Formats how long ago the notification was created: minutes, hours, days, or a day-month date
     * for older ones. Returns null when less than a minute has passed.
     */
    fun formatTimeAgo(notification: Notification): String? {
        // A createdAt later than now gives a negative duration, which the check below also turns
        // into null.
        val timeAgo = Duration.between(notification.createdAt, khronos.offsetDateTime())
        // to avoid showing zeroes for time ago
        if (timeAgo.toMinutes() <= 0L) return null
        return when {
            timeAgo.toHours() <= 0L -> resources.getString(StringResources.time_minutes_ago, timeAgo.toMinutes())
            timeAgo.toDays() <= 0L -> resources.getString(StringResources.time_hours_ago, timeAgo.toHours())
            // Each unit truncates: 90 minutes reads as 1 hour, 12 days 23 hours still says 12
            // days, and 13 days 5 hours falls through to the date.
            timeAgo.toDays() < 13L -> resources.getString(StringResources.time_days_ago, timeAgo.toDays())
            else -> {
                // show date in "d month" format
                DateFormatProvider.create(
                    Locale.getDefault(),
                )
                    .dayMonth
                    .format(notification.createdAt)
            }
        }
    }
}
