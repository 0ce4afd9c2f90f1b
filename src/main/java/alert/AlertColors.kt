package alert

import androidx.compose.ui.graphics.Color

/**
 * The colours of an alert, in the order AlertStyle.setColors passes them: its background, its
 * title (which also tints the icon), its message and its accent.
 */
data class AlertColors(
    val background: Color,
    val titleText: Color,
    val bodyText: Color,
    val accent: Color,
)
