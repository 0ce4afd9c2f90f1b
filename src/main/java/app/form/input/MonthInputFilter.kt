/*
 * Filters each insert into a month field. Returning null keeps the change, and returning an empty
 * string drops it.
 */
package app.form.input

import android.text.InputFilter
import android.text.Spanned

internal class MonthInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Multi-character inserts such as pastes are dropped whole. An empty source range is a
        // deletion, and it passes.
        if (end - start > 1) {
            return ""
        }
        if (start == end) {
            return null
        }
        val input = source.subSequence(start, end)[0]
        if (input in '0'..'9') {
            // For the second character, a leading '0' allows any digit and a leading '1' allows
            // only 0 to 2, so '13' is refused.
            if (dstart == 1) {
                val firstMonthChar = dest[0]
                return when {
                    firstMonthChar == '0' -> null
                    firstMonthChar == '1' && (input == '0' || input == '1' || input == '2') -> null
                    else -> ""
                }
            }
            return null
        }
        return if (input == '/') null else ""
    }
}
