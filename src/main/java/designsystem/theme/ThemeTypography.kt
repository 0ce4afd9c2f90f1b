package designsystem.theme

import androidx.compose.runtime.Immutable

@Immutable
data class ThemeTypography(
    val headings: Headings,
    val body: BodyTypography,
    val caption: Typo,
    val label: Typo,
) {
    /**
     * This labels the output "DSThemeTypography" instead of using the class name.
     */
    override fun toString(): String =
        "DSThemeTypography(headings=$headings, body=$body, caption=$caption, label=$label)"
}
