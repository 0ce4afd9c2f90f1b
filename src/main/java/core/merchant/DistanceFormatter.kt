/*
 * Formats distances in metres as display text. Values under 1000 stay in whole metres. Larger
 * values become kilometres with up to two decimals and locale-specific separators. formatDistance
 * returns the plain text, while formatRadius places it in a string resource.
 */
package core.merchant

import android.content.Context
import app.resources2.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun formatDistance(distance: Long?, locale: Locale = Locale.getDefault()): String {
    var distanceText = ""
    // Null and zero both give an empty string, so callers get blank text instead of "0 m".
    if (distance != null && distance != 0L) {
        distanceText = if (distance < 1000) {
            "$distance m"
        } else {
            val symbols = DecimalFormatSymbols.getInstance(locale)
            // The # pattern drops trailing zeros, so in an English locale 1500 becomes "1.5 km"
            // and 2000 becomes "2 km".
            val format = DecimalFormat("#.##").apply {
                decimalFormatSymbols = symbols
            }
            "${format.format(distance / 1000.0)} km"
        }
    }
    return distanceText
}

fun Context.formatRadius(radius: Long): String = if (radius < 1_000) {
    getString(
        R.string.the_radius_you_set_is_pl,
        "$radius m",
    )
} else {
    // Radii of 3000 or more use a different resource. Unlike formatDistance, the kilometre text
    // here has no space before "km".
    if (radius >= 3_000) {
        getString(
            R.string.your_set_radius_is_min,
            DecimalFormat("#.##").apply {
                decimalFormatSymbols =
                    DecimalFormatSymbols.getInstance(Locale.getDefault())
            }.format(radius / 1000.0) + "km",
        )
    } else {
        getString(
            R.string.the_radius_you_set_is_pl,
            DecimalFormat("#.##").apply {
                decimalFormatSymbols =
                    DecimalFormatSymbols.getInstance(Locale.getDefault())
            }.format(radius / 1000.0) + "km",
        )
    }
}
