/*
 * Holds one palette's nine background colours and a nested set of four tones, and exposes many
 * further names that resolve to those same tokens. Every alias is a computed getter or a function,
 * so nothing is stored beyond the constructor values, and each read returns the current token.
 * Data-class equality, hashing and copy cover only the constructor properties, not the aliases.
 */
package app.theme2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Background tokens of a palette, in the order DefaultTheme and the dark palette give them.
 */
@Immutable
data class BackgroundColors(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val quaternary: Color,
    val elevated: Color,
    val accent: Color,
    val critical: Color,
    val warning: Color,
    val success: Color,
    val tones: BackgroundTones,
) {
    // Names that the screens read, mapped onto the tokens above (generated from the callers).
    val above: Color get() = primary
    /**
     * Function forms like this one sit beside same-named properties, which Kotlin allows. A call
     * like accent() just returns the property, so both spellings give one colour.
     */
    fun accent(): Color = accent
    val avatar: Color get() = primary
    val base: Color get() = primary
    val bgPrimary: Color get() = primary
    val card: Color get() = primary
    val container: Color get() = primary
    val contrast: Color get() = secondary
    val correct: Color get() = success
    val default: Color get() = primary
    /**
     * Builds a new DsBackgroundDestructiveColors around this object on each read. Its main
     * resolves to critical.
     */
    val destructive: DsBackgroundDestructiveColors get() = DsBackgroundDestructiveColors(this)
    val disabled: Color get() = tertiary
    val divider: Color get() = tertiary
    /**
     * header() returns the header property declared next, which is primary, so header() and header
     * both equal primary. The same pattern holds for highlight, modal, surface and third.
     */
    fun header(): Color = header
    val header: Color get() = primary
    fun highlight(): Color = highlight
    val highlight: Color get() = accent
    val important: Color get() = critical
    val incorrect: Color get() = critical
    val input: Color get() = primary
    val limitedItem: Color get() = primary
    fun modal(): Color = modal
    val modal: Color get() = primary
    val negative: Color get() = critical
    val neutral: Color get() = secondary
    val neutralVariant: Color get() = secondary
    val partial: Color get() = warning
    val placeholder: Color get() = tertiary
    val positive: Color get() = success
    fun primary(): Color = primary
    fun quaternary(): Color = quaternary
    val screen: Color get() = primary
    fun secondary(): Color = secondary
    val secondaryC: Color get() = secondary
    val selected: Color get() = accent
    val sheet: Color get() = primary
    val stackItem: Color get() = primary
    val subtle: Color get() = secondary
    fun surface(): Color = surface
    val surface: Color get() = primary
    fun tertiary(): Color = tertiary
    fun third(): Color = third
    val third: Color get() = primary
    val underBackground: Color get() = primary
    // End of the names that the screens read.

    @Immutable
    data class BackgroundTones(
        val accent: Color,
        val success: Color,
        val warning: Color,
        val critical: Color,
    )
}
