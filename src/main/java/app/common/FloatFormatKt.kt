package app.common

import java.util.Locale

fun Float.formatFloat(maximumFractionDigits: Int = 2): String {
    // Whole numbers print without a decimal point, e.g. 3.0 gives "3".
    return if (this % 1 == 0f) {
        this.toInt().toString()
    } else {
        // Only one trailing zero is stripped: 2.5 formats as "2.50", then "2.5".
        String.format(Locale.getDefault(), "%.${maximumFractionDigits}f", this)
            .removeSuffix("0")
            .removeSuffix(".")
    }
}
