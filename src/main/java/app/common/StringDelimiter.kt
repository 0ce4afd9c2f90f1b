package app.common

fun CharSequence?.isNotNullOrBlank(): Boolean = !isNullOrBlank()

fun String.substringAfterDelimiter(
    delimiter: String,
    replacement: String,
    keepDelimiter: Boolean = true,
    missingDelimiterValue: String = this,
): String {
    // Replaces the text after the first delimiter: "a=b=c" with "=" and "x" gives "a=x", or "ax"
    // without keepDelimiter.
    return replaceAfter(delimiter, replacement, missingDelimiterValue).run {
        if (keepDelimiter || delimiter !in this@substringAfterDelimiter) this else replaceFirst(delimiter, "")
    }
}
