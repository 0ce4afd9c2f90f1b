/*
 * Case helpers for strings, both following the device's default locale.
 */
package app.codec

import java.util.Locale

internal fun String.capitalize(): String = replaceFirstChar {
    it.titlecase(Locale.getDefault())
}

internal fun String.toLowerCaseLocale(): String = lowercase(Locale.getDefault())
