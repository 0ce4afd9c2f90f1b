/*
 * Classifies a color as light when its luminance exceeds the threshold; a luminance exactly at the
 * threshold counts as dark.
 */
package app.compose.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

fun Color.isDark(threshold: Float = 0.5f) = !isLight(threshold)
fun Color.isLight(threshold: Float = 0.5f) = luminance() > threshold
