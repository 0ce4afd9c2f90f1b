package designsystem.theme

import androidx.compose.runtime.Immutable

@Immutable
data class BodyTypography(
    val default: Typo,
    val huge: Typo,
    val callout: Typo,
    val footnote: Typo,
) {
    /**
     * This labels the output "Body" instead of using the class name.
     */
    override fun toString(): String = "Body(default=$default, huge=$huge, callout=$callout, footnote=$footnote)"
}
