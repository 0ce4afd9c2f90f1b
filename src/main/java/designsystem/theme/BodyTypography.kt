/*
 * Groups four Typo weight sets for body text, named default, huge, callout and footnote, and adds
 * alias names that the screens read. Twenty of the aliases resolve to one of those four sets or to
 * a single TextStyle inside default. Three aliases wrap this instance instead. Every alias is a
 * computed getter, so it always reflects the constructor values.
 */
package designsystem.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Immutable

@Immutable
data class BodyTypography(
    val default: Typo,
    val huge: Typo,
    val callout: Typo,
    val footnote: Typo,
) {
    // Names that the screens read, mapped onto the tokens above (generated from the callers).
    val accent: Typo get() = default
    val body1: Typo get() = huge
    val body2: Typo get() = callout
    val bold: TextStyle get() = default.strong
    val caption: TextStyle get() = default.normal
    /**
     * The function and the property share a name, and the body reads the property, so both return
     * default.
     */
    fun emphasized(): Typo = emphasized
    val emphasized: Typo get() = default
    /**
     * Builds a new wrapper around this instance on every read, and list and option do the same;
     * nothing is cached.
     */
    val item: DsBodyItemTypography get() = DsBodyItemTypography(this)
    fun large(): Typo = large
    val large: Typo get() = huge
    val list: DsBodyListTypography get() = DsBodyListTypography(this)
    fun medium(): Typo = medium
    val medium: Typo get() = default
    val note: Typo get() = footnote
    val option: DsBodyOptionTypography get() = DsBodyOptionTypography(this)
    val primary: Typo get() = default
    fun regular(): TextStyle = regular
    val regular: TextStyle get() = default.normal
    val secondary: Typo get() = default
    fun small(): Typo = small
    val small: Typo get() = callout
    val standard: Typo get() = default
    val strong: TextStyle get() = default.strong
    val subtitle: TextStyle get() = default.normal
    // End of the names that the screens read.

    override fun toString(): String = "Body(default=$default, huge=$huge, callout=$callout, footnote=$footnote)"
}
