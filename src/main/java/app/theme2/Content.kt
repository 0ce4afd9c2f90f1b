package app.theme2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class Content(
    val default: Color,
    val subdued: Color,
    val disabled: Color,
    val placeholder: Color,
    val primary: Color,
    val success: Color,
    val warning: Color,
    val critical: Color,
    val accent: Accent,
    val above: Above
) {

    @Immutable
    data class Accent(
        val success: Color,
        val warning: Color,
        val critical: Color
    )

    @Immutable
    data class Above(
        val primary: Color,
        val secondary: Color,
        val text: Color,
        val contrast: Color,
        val critical: Color
    )
}
