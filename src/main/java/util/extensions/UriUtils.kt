/*
 * Parses a string into a Uri, returning null instead of throwing.
 */
package util.extensions

import android.net.Uri

private val combiningMarksRegex by lazy { "\\p{InCombiningDiacriticalMarks}+".toRegex() }

fun String.parseUriOrNull(): Uri? = try {
    Uri.parse(this)
} catch (e: Exception) {
    null
}
