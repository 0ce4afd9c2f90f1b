/*
 * A closed pair of icon looks: one by content and background colours, one by glyph and tint.
 */
package operation.detail

import androidx.compose.ui.graphics.Color
import designsystem.theme.Icon2

public sealed interface IconStyle {
    public data class Colored(val contentColor: Color, val backgroundColor: Color) : IconStyle

    public data class Icon(val icon: Icon2, val tintColor: Color) : IconStyle
}
