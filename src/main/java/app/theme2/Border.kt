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
)
