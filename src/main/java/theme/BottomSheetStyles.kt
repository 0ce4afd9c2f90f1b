/*
 * Re-exports style resource ids as constants. Each constant maps to the style of the same name,
 * except HIGHLIGHT, which maps to R.style.highlight.
 */
package theme

import hr.vellenex.client.R

/**
 * Style resource ids, by name.
 */
object BottomSheetStyles {
    const val defaultTextAppearance: Int = R.style.defaultTextAppearance
    const val fullScreen: Int = R.style.fullScreen
    const val HIGHLIGHT: Int = R.style.highlight
    const val highlighted_time: Int = R.style.highlighted_time
    const val regular: Int = R.style.regular
    const val subtitleStyle: Int = R.style.subtitleStyle
    const val textAppearanceDefault: Int = R.style.textAppearanceDefault
    const val theme: Int = R.style.theme
}
