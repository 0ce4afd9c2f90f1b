package designsystem.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class Headings(
    val largeTitle: TextStyle,
    val heading1: TextStyle,
    val heading2: TextStyle,
    val heading3: TextStyle,
    val headline: TextStyle,
) {
    // Names that the screens read, mapped onto the tokens above (generated from the callers).
    val h2: TextStyle get() = heading2
    val h3: TextStyle get() = heading3
    val large: Typo get() = Typo(heading1, heading1, heading1)
    fun medium(): TextStyle = medium
    val medium: TextStyle get() = heading2
    val sectionTitle: TextStyle get() = heading3
    fun small(): TextStyle = small
    val small: TextStyle get() = heading3
    val title: TextStyle get() = heading2
    // End of the names that the screens read.
}
