/*
 * Turns a timestamp string into a localized relative label, such as minutes or weeks ago, measured
 * against the injected time source.
 */
package care.tickets

import android.content.res.Resources
import app.resources2.StringResources.ActivityPlurals as PluralResources
import app.resources2.StringResources
import app.util.TimeSource
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/* ─────────────── Time formatting helper ────────────────── */
class RelativeTimeFormatter(
    private val resources: Resources,
    private val khronos: TimeSource,
) {
    /**
     * X accepts offsets such as Z or +02; any other shape makes ZonedDateTime.parse throw
     * DateTimeParseException.
     */
    private val timestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssX")

    fun format(time: String): String {
        val now = khronos.zonedDateTime()
        val from = ZonedDateTime.parse(time, timestampFormatter)
        // Each count is of whole elapsed units, so a future timestamp gives negative values and
        // lands in the just-now branch.
        val minutes = ChronoUnit.MINUTES.between(from, now).toInt()
        val hours = ChronoUnit.HOURS.between(from, now).toInt()
        val days = ChronoUnit.DAYS.between(from, now).toInt()
        val weeks = ChronoUnit.WEEKS.between(from, now).toInt()
        val months = ChronoUnit.MONTHS.between(from, now).toInt()
        val years = ChronoUnit.YEARS.between(from, now).toInt()
        // The smallest unit is checked first. For example, 30 hours gives hours = 30 and days = 1,
        // which reads as yesterday; 10 days gives weeks = 1 and months = 0, which reads as one
        // week ago.
        return when {
            minutes < 1 -> resources.getString(StringResources.justNow)
            minutes < 60 -> resources.getQuantityString(PluralResources.minutesAgo, minutes, minutes)
            hours < 24 -> resources.getQuantityString(PluralResources.hoursAgo, hours, hours)
            days < 2 -> resources.getString(StringResources.yesterday)
            days >= 2 && weeks < 1 -> resources.getQuantityString(PluralResources.daysAgo, days, days)
            weeks >= 1 && months < 1 -> resources.getQuantityString(PluralResources.weeksAgo, weeks, weeks)
            months >= 1 && years < 1 -> resources.getQuantityString(PluralResources.monthsAgo, months, months)
            else -> resources.getQuantityString(PluralResources.yearsAgo, years, years)
        }
    }
}
