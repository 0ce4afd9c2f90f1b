/*
 * Gives the current moment in several java.time forms behind one interface, with SystemTimeSource
 * reading the system clock and default time zone for each call.
 */
package app.util

import androidx.compose.runtime.internal.StabilityInferred
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZonedDateTime

interface TimeSource {
    fun instant(): Instant
    fun zonedDateTime(): ZonedDateTime
    fun yearMonth(): YearMonth
    fun localDate(): LocalDate
    fun localDateTime(): LocalDateTime
    fun offsetDateTime(): OffsetDateTime

    /**
     * Each method reads the clock separately, so calling localDate() and then localDateTime() can
     * straddle midnight and return different days.
     */
    @StabilityInferred(parameters = 1)
    object SystemTimeSource : TimeSource {
        override fun instant(): Instant = Instant.now()

        override fun zonedDateTime(): ZonedDateTime = ZonedDateTime.now()

        override fun yearMonth(): YearMonth = YearMonth.now(Clock.systemDefaultZone())

        override fun localDate(): LocalDate = LocalDate.now()

        override fun localDateTime(): LocalDateTime = LocalDateTime.now()

        override fun offsetDateTime(): OffsetDateTime = OffsetDateTime.now()
    }
}
