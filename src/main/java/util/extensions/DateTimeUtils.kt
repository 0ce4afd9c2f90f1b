/*
 * Date checks for OffsetDateTime that decide whether two values fall on the same day after
 * converting both to the device's default zone.
 */
package util.extensions

import java.time.OffsetDateTime
import java.time.ZoneId

internal fun OffsetDateTime.toSystemZone(): OffsetDateTime =
    toZonedDateTime().withZoneSameInstant(ZoneId.systemDefault()).toOffsetDateTime()

/**
 * True when the receiver is strictly before date, or, with orToday, when it falls on the current
 * local day; null gives false. For example, an hour from now is false unless orToday is true.
 */
fun OffsetDateTime?.isBeforeOrToday(
    orToday: Boolean = false,
    date: OffsetDateTime = OffsetDateTime.now()
) = this?.isBefore(date) == true || (orToday && this.isToday())

infix fun OffsetDateTime.isSameDay(offsetDateTime: OffsetDateTime?) =
    offsetDateTime?.let {
        this.toSystemZone().toLocalDate().isEqual(offsetDateTime.toSystemZone().toLocalDate())
    } ?: false


fun OffsetDateTime?.isToday() = this?.let { isSameDay(OffsetDateTime.now()) } ?: false
