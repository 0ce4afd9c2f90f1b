package app.mapping

import app.util.TimeSource
import java.time.DateTimeException
import java.time.Month
import java.time.Year
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/**
 * Check if the current year-month of [khronos] is after this year-month
 */
fun YearMonth.isInFuture(
    khronos: TimeSource = TimeSource.SystemTimeSource
): Boolean = khronos.yearMonth().isAfter(this)

/**
 * Parse [year] and [month] string to [YearMonth]
 *
 * Year strings can be four characters "yyyy" or two characters "yy"
 * Year will be mapped from short to full value,
 * 2022 = 22, 2023 = 23, 2024=24, ...
 *
 * @return YearMonth of given year and month strings or null
 */
fun parseYearMonth(year: String, month: String): YearMonth? {
    // Only four- or two-character year strings are accepted; any other length yields null before
    // parsing.
    val pattern = when (year.length) {
        4 -> "yyyy"
        // The "yy" pattern reads two digits against a base of 2000, so "22" gives 2022 and "99"
        // gives 2099.
        2 -> "yy"
        else -> return null
    }

    val y: Year
    val m: Month
    // A month outside 1..12, such as "13", returns null.
    try {
        y = Year.parse(year, DateTimeFormatter.ofPattern(pattern))
        m = Month.of(month.toIntOrNull() ?: return null)
    } catch (e: DateTimeException) {
        return null
    }

    return YearMonth.of(y.value, m)
}
