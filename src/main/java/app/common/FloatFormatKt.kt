/*
 * Formats a Float as locale text: whole values lose their fraction, and others are rounded to the
 * digit limit with trailing zeros stripped.
 */
package app.common

import java.text.DecimalFormatSymbols
import java.util.Locale

fun Float.formatFloat(maximumFractionDigits: Int = 2): String {
    return if (this % 1 == 0f) {
        this.toInt().toString()
    } else {
        // Trailing zeros and a dangling separator are stripped: 2.5 formats as "2.50", then "2.5".
        val formatted = String.format(Locale.getDefault(), "%.${maximumFractionDigits}f", this)
        val separator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator
        // With no separator, as with a limit of 0, trimming zeros would wrongly cut "10" to "1".
        if (formatted.indexOf(separator) < 0) formatted
        else formatted.trimEnd('0').trimEnd(separator)
    }
}
