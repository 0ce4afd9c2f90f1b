/*
 * Bundles the theme's content colour tokens and exposes many other names that resolve to them.
 * Each alias is a getter with no backing field, so it always returns the current token value of
 * this instance. Several aliases also have a same-named function that simply returns that getter.
 * Grouped aliases such as badge, inverse or text wrap this instance in a new object on every read.
 */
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
    val accents: Accent,
    val above: Above
) {
    // Names that the screens read, mapped onto the tokens above (generated from the callers).
    val accent: Color get() = primary
    val active: Color get() = primary
    /**
     * Kotlin lets a function and a property share a name; the function delegates to the getter, so
     * both forms give critical.
     */
    fun alert(): Color = alert
    val alert: Color get() = critical
    val avatarInitials: Color get() = default
    /**
     * A new DsContentBadgeColors is built from this instance each time the property is read; the
     * other Ds* groups follow the same pattern.
     */
    val badge: DsContentBadgeColors get() = DsContentBadgeColors(this)
    val correct: Color get() = success
    val creditCard: Color get() = default
    val defaultColor: Color get() = default
    val destructive: DsContentDestructiveColors get() = DsContentDestructiveColors(this)
    val discounted: Color get() = default
    val error: Color get() = critical
    fun fourth(): Color = fourth
    /**
     * fourth, quaternary, tertiary and textTertiary all resolve to disabled.
     */
    val fourth: Color get() = disabled
    val highlight: Color get() = primary
    fun icon(): Color = icon
    val icon: Color get() = default
    val inactive: Color get() = primary
    val incorrect: Color get() = critical
    val inverse: DsContentInverseColors get() = DsContentInverseColors(this)
    fun label(): Color = label
    val label: Color get() = default
    fun loader(): Color = loader
    val loader: Color get() = default
    fun muted(): Color = muted
    val muted: Color get() = subdued
    fun negative(): Color = negative
    val negative: Color get() = critical
    val neutral: Color get() = subdued
    val onAccent: DsContentOnAccentColors get() = DsContentOnAccentColors(this)
    val onHighlight: DsContentOnHighlightColors get() = DsContentOnHighlightColors(this)
    /**
     * These on* aliases return the semantic tokens themselves rather than any colour from above.
     */
    val onNegative: Color get() = critical
    val onNeutral: Color get() = subdued
    val onPositive: Color get() = success
    /**
     * The only alias that reads from the above group.
     */
    val onPrimary: Color get() = above.primary
    val onSurface: Color get() = default
    val onSurfaceVariant: Color get() = subdued
    val partial: Color get() = warning
    val positive: Color get() = success
    fun primary(): Color = primary
    fun quaternary(): Color = quaternary
    val quaternary: Color get() = disabled
    val regular: Color get() = default
    fun secondary(): Color = secondary
    val secondary: Color get() = subdued
    val selected: Color get() = primary
    /**
     * Calls the selection getter, so each call yields a freshly built object.
     */
    fun selection(): DsContentSelectionColors = selection
    val selection: DsContentSelectionColors get() = DsContentSelectionColors(this)
    fun selectionIcon(): Color = selectionIcon
    val selectionIcon: Color get() = primary
    val semantic: DsContentSemanticColors get() = DsContentSemanticColors(this)
    fun subtle(): Color = subtle
    val subtle: Color get() = subdued
    fun tertiary(): Color = tertiary
    val tertiary: Color get() = disabled
    val text: DsContentTextColors get() = DsContentTextColors(this)
    val textSecondary: Color get() = subdued
    val textTertiary: Color get() = disabled
    fun title(): Color = title
    val title: Color get() = default
    // End of the names that the screens read.


    @Immutable
    data class Accent(
        val success: Color,
        val warning: Color,
        val critical: Color
    )

    /**
     * Only primary is reached through an alias here; secondary, text, contrast and critical are
     * read directly from above.
     */
    @Immutable
    data class Above(
        val primary: Color,
        val secondary: Color,
        val text: Color,
        val contrast: Color,
        val critical: Color
    )
}
