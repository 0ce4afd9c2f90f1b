/*
 * Formats any Temporal with the provider's fullDate formatter.
 */
package util.date

import app.util.DateFormatProvider
import java.time.temporal.Temporal

class DefaultTemporalFormatter(private val dateFormatProvider: DateFormatProvider) :
	TemporalFormatter {
	override fun Temporal.format(): String =
		dateFormatProvider.fullDate.format(this)
}
