package app.util

import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Provider interface for all date formatting patterns used throughout the app.
 * Components should obtain this provider to format dates for display.
 * Obtain via [DateFormatProviderFactory].
 */
interface DateFormatProvider {

    /** Full date format: "dd MMMM yyyy" for example "18 septembre 2025" */
    val fullDate: DateTimeFormatter

    /** Numeric date format: "dd/MM/yyyy" for example "18/09/2025" */
    val numericDate: DateTimeFormatter

    /** Week day date format: "EEE MMM d, yyyy" for example "Thu Sept 18, 2025" */
    val weekdayDate: DateTimeFormatter

    /** Day and month format: "dd MMM" for example "18 sept." */
    val dayMonth: DateTimeFormatter

    /** Weeks day, date and time format: "EEEE d MMM yyyy, HH:mm" for example "Thursday 18 sept. 2025, 17:30"  */
    val weekdayDateTime: DateTimeFormatter

    /** ISO 8601 date-time format: "yyyy-MM-dd'T'HH:mm:ss.SSS" for example  "2025-09-18T11:31:20.777"*/
    val isoDateTime: DateTimeFormatter

    /** Day and month name: "d MMMM" for example "18 septembre" */
    val dayMonthName: DateTimeFormatter

    /** Month year format: "MMMM yyyy" for example "septembre 2025" */
    val monthYear: DateTimeFormatter

    /** Month year short format: "MM/yy" for example "09/25" */
    val monthShortYear: DateTimeFormatter

    /** ISO 8601 date-time with zone offset: "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ" */
    val isoZonedDateTime: DateTimeFormatter

    /** Time format: "HH:mm" for example "17:30" */
    val time: DateTimeFormatter

    /** Day, month and time format: "d MMMM, HH:mm" for example "18 septembre, 17:30" */
    val dayMonthTime: DateTimeFormatter

    /** Week day, date: "EEEE dd MMMM yyyy" for example "Thursday 18 septembre 2025" */
    val weekdayFullDate: DateTimeFormatter

    /** Week day, date without year: "EEEE dd MMMM" for example "Thursday 18 septembre" */
    val weekdayDayMonth: DateTimeFormatter

    /**
     * Named so callers can write DateFormatProvider.create(...) or
     * DateFormatProviderFactory.create(...).
     */
    companion object DateFormatProviderFactory {

        /**
         * Creates a date format provider for the given locale and time format preference.
         */
        fun create(locale: Locale, is24HourFormat: Boolean = true): DateFormatProvider {
            // Each call builds a new set of formatters. DateTimeFormatter is immutable and
            // thread-safe, so one returned provider can be shared across threads.
            return LocalizedDateFormats(
                locale = locale,
                is24HourFormat = is24HourFormat,
            )
        }

        /**
         * Private, so create() is the only way to get an instance.
         */
        private class LocalizedDateFormats(
            private val locale: Locale,
            is24HourFormat: Boolean,
        ) : DateFormatProvider {
            /**
             * Must stay above the formatters that read it. Property initializers run in
             * declaration order, so moving it lower would read it before it is assigned.
             */
            private val timeSuffix = if (is24HourFormat) "" else " a"
            private val hourPattern = if (is24HourFormat) "HH" else "h"

            /**
             * Every formatter is built eagerly, so a malformed pattern throws
             * IllegalArgumentException from create() rather than on first use.
             */
            override val fullDate = buildFormatter("dd MMMM yyyy")
            override val numericDate = buildFormatter("dd/MM/yyyy")
            override val weekdayDate = buildFormatter("EEE MMM d, yyyy")
            override val dayMonth = buildFormatter("dd MMM")
            override val weekdayDateTime = buildFormatter("EEEE d MMM yyyy, $hourPattern:mm$timeSuffix")
            override val isoDateTime = buildFormatter("yyyy-MM-dd'T'HH:mm:ss.SSS")
            override val dayMonthName = buildFormatter("d MMMM")
            override val monthYear = buildFormatter("MMMM yyyy")
            /**
             * Two-digit year: September 2025 formats as "09/25". When parsing, "25" maps into
             * 2000–2099.
             */
            override val monthShortYear = buildFormatter("MM/yy")
            /**
             * ZZZZZ prints the offset as "+02:00", or "Z" when it is zero. Formatting a
             * LocalDateTime here throws because it carries no offset.
             */
            override val isoZonedDateTime = buildFormatter("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
            override val time = buildFormatter("$hourPattern:mm$timeSuffix")
            override val dayMonthTime = buildFormatter("d MMMM, $hourPattern:mm$timeSuffix")
            override val weekdayFullDate = buildFormatter("EEEE dd MMMM yyyy")
            override val weekdayDayMonth = buildFormatter("EEEE dd MMMM")
            private val weekdayName = buildFormatter("EEEE")
            private val isoDate = buildFormatter("yyyy-MM-dd")
            private val dateTime = buildFormatter("dd MMM yyyy, HH:mm")

            /**
             * The locale only sets month and weekday names and localized text. It does not set a
             * zone.
             */
            private fun buildFormatter(pattern: String): DateTimeFormatter =
                DateTimeFormatter.ofPattern(pattern)
                    .withLocale(locale)
        }
    }
}
