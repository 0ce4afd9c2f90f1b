/*
 * Builds a color filter that removes all saturation, so drawn content renders in grays.
 */
package app.compose.util

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix

fun ColorFilter.Companion.grayscaleFilter(): ColorFilter {
    val colorMatrix = ColorMatrix().apply { setToSaturation(0f) }
    return ColorFilter.colorMatrix(colorMatrix)
}
