package app.theme2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Equal colours make equal Borders, so Compose treats a rebuilt instance as unchanged.
 */
@Immutable
data class Border(
    val default: Color,
    val form: Color,
    val contrast: Color,
    val selected: Color,
    val primary: Color,
    val critical: Color,
    val warning: Color,
    val success: Color
) {
    // Names that the screens read, mapped onto the tokens above (generated from the callers).
    val accent: Color get() = primary
    val base: Color get() = default
    val card: Color get() = default
    val defaultColor: Color get() = default
    val divider: Color get() = default
    val error: Color get() = critical
    val main: Color get() = default
    val neutral: Color get() = contrast
    val outline: Color get() = default
    fun primary(): Color = primary
    val regular: Color get() = default
    val secondaryC: Color get() = contrast
    val soft: Color get() = contrast
    fun subtle(): Color = subtle
    val subtle: Color get() = contrast
    fun third(): Color = third
    val third: Color get() = default
    // End of the names that the screens read.
}
