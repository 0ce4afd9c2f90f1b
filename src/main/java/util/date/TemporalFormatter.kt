/*
 * Declares formatting any Temporal to a String as a member extension.
 */
package util.date

import java.time.temporal.Temporal

interface TemporalFormatter {
	fun Temporal.format(): String
}
