/*
 * Parses dates given either as a plain ISO date or as an ISO date-time with an offset, and always
 * formats them back as plain ISO dates.
 */
package app.serialization.time

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

object LocalDateFormatter {
    /**
     * Only a string that fits neither form throws, and it throws the exception from the second
     * parse.
     */
    @Throws(DateTimeParseException::class)
    fun parseLocalDate(stringDate: String): LocalDate {
        return try {
            LocalDate.parse(stringDate)
        } catch (e: DateTimeParseException) {
            // Falls back to a full offset date-time and keeps only its date
            LocalDate.parse(stringDate, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        }
    }

    fun formatLocalDate(localDate: LocalDate): String {
        return localDate.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }
}
