/*
 * Builds one display line of mate names. It uses a full name for one mate, and short names joined
 * by ", " and " & " for a few. When there are more than maxNames, it lists maxNames - 1 names plus
 * a remaining count.
 */
package app.common

import app.userformat.formattedFullName
import hr.vellenex.core.remotemodels.mate.Mate

/**
 * Get the concatenated string of mates optimizing for readability.
 *
 * @receiver Filtered list of mates.
 * @param maxNames Maximum number of names to show.
 * @param totalMates Total number of mates.
 */
fun List<Mate>.formatMateNames(
    maxNames: Int = 3,
    totalMates: Int = size,
    remainingFormat: (Int) -> String = { ", +$it" }
): String {
    // The list must hold enough elements for the branch chosen: totalMates 1 needs one element,
    // and the " & " branches index up to totalMates - 1.
    return when {
        totalMates == 1 -> first().formattedFullName()
        totalMates == 2 -> "${first().getShortName(false)} & ${this[1].getShortName(false)}"
        // With maxNames 3 and mates A, B and C, this gives "A, B & C".
        totalMates == maxNames ->
            joinToString(
                separator = "",
                limit = maxNames - 1,
                truncated = " & ${this[maxNames - 1].getShortName(false)}"
            ) { if (indexOf(it) < maxNames - 2) "${it.getShortName(false)}, " else it.getShortName(false) }
        // This reaches only totals between 3 and maxNames - 1. For example, maxNames 5 and four
        // mates give "A, B, C & D".
        totalMates in 2..maxNames ->
            joinToString(
                separator = "",
                limit = totalMates - 1,
                truncated = " & ${this[totalMates - 1].getShortName(false)}"
            ) { if (indexOf(it) < totalMates - 2) "${it.getShortName(false)}, " else it.getShortName(false) }

        else -> {
            joinToString(
                separator = "",
                limit = maxNames - 1,
                truncated = ""
            ) { if (indexOf(it) < maxNames - 2) "${it.getShortName(false)}, " else it.getShortName(false) }.let { baseValue ->
                if (totalMates > maxNames) {
                    // With maxNames 3 and totalMates 5, this gives "A, B" plus ", +3".
                    baseValue + remainingFormat(totalMates - maxNames + 1)
                } else {
                    baseValue
                }
            }
        }
    }
}
