package designsystem.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * Three weights of one text role, from strongest to lightest.
 */
@Immutable
data class Typo(
    val strong: TextStyle,
    val medium: TextStyle,
    val normal: TextStyle,
) {
    // Names that the screens read, mapped onto the tokens above (generated from the callers).
    fun bold(): TextStyle = bold
    fun medium(): TextStyle = medium
    fun regular(): TextStyle = regular
    fun semibold(): TextStyle = semibold
    fun small(): TextStyle = small
    fun strong(): TextStyle = strong
    val bold: TextStyle get() = strong
    val emphasis: TextStyle get() = strong
    val emphasized: TextStyle get() = strong
    val large: TextStyle get() = normal
    val light: TextStyle get() = normal
    val regular: TextStyle get() = normal
    val semibold: TextStyle get() = medium
    val small: TextStyle get() = normal
    val standard: TextStyle get() = normal
    val textStyle: TextStyle get() = normal
    // End of the names that the screens read.
}
