/*
 * Extension helpers over java.time types for formatting and parsing, epoch-millisecond conversion,
 * comparisons against the current day, age in years and day arithmetic; default formatters come
 * from DateFormatProvider for the default locale.
 */
package util.date

import app.common.isTrue
import util.extensions.isToday
import app.util.DateFormatProvider
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.roundToInt

fun LocalDate.formatDate(dateTimeFormatter: DateTimeFormatter): String =
	format(dateTimeFormatter)

fun OffsetDateTime.formatDateTime(dateTimeFormatter: DateTimeFormatter = DateFormatProvider.create(Locale.getDefault()).isoZonedDateTime): String =
	format(dateTimeFormatter)

fun OffsetDateTime.toEpochMillis(): Long =
	toEpochSecond() * 1000

fun Long.fromEpochMillis(): OffsetDateTime =
	Instant.ofEpochMilli(this)
		.atZone(ZoneId.systemDefault())
		.toOffsetDateTime()

/**
 * Returns null for a null receiver or unparsable text; other exceptions still propagate.
 */
fun CharSequence?.parseOffsetDateTimeOrNull(): OffsetDateTime? = this?.let {
	try {
		OffsetDateTime.parse(it)
	} catch (e: DateTimeParseException) {
		null
	}
}

fun String.parseDateTime(
	dateTimeFormatter: DateTimeFormatter = DateFormatProvider.create(Locale.getDefault()).isoZonedDateTime,
): OffsetDateTime =
	OffsetDateTime.parse(this, dateTimeFormatter)

fun String.reformatDate(
	inFormat: DateTimeFormatter,
	outFormat: DateTimeFormatter,
): String =
	parseDateTime(inFormat).format(outFormat)

val LocalDate?.isToday: Boolean
	get() = this?.isSameDay(LocalDate.now()).isTrue()

fun LocalDate.isSameDay(other: LocalDate?): Boolean =
	when {
		other == null -> false
		else -> this.isEqual(other)
	}

fun LocalDate?.isBeforeOrToday(
	orToday: Boolean = false,
	date: LocalDate = LocalDate.now(),
): Boolean = this?.isBefore(date).isTrue() || (orToday && isToday)

fun LocalDate?.isAfterOrToday(
	orToday: Boolean = false,
	date: LocalDate = LocalDate.now(),
): Boolean = this?.isAfter(date).isTrue() || (orToday && isToday)

fun OffsetDateTime?.isAfterNowOrToday(orToday: Boolean): Boolean =
	this?.isAfter(OffsetDateTime.now()).isTrue() || (orToday && isToday())

/**
 * Nanoseconds are not checked, so 00:00:00.5 still counts.
 */
fun OffsetDateTime?.isMidnight(): Boolean =
	this != null &&
			this.hour == 0 &&
			this.minute == 0 &&
			this.second == 0

fun LocalDate?.getAgeInYears(rounded: Boolean = true): Int =
	when {
		// Counts whole months and rounds the twelfths: 30 months gives 2.5, rounded to 3, while
		// the other branch truncates to 2; a null receiver gives 0.
		rounded -> (this?.until(LocalDate.now(), ChronoUnit.MONTHS) ?: 0)
			.div(12.0f)
			.roundToInt()

		else -> this?.until(LocalDate.now(), ChronoUnit.YEARS)?.toInt() ?: 0
	}

fun OffsetDateTime.atEndOfDay(): OffsetDateTime =
	withHour(23)
		.withMinute(59)
		.withSecond(59)
		.withNano(0)

fun OffsetDateTime.daysUntil(other: OffsetDateTime): Int {
	// Whole days, truncated toward zero; negative when other is earlier.
	return until(other, ChronoUnit.DAYS).toInt()
}
