package app.designsystem.color

import androidx.compose.ui.graphics.Color
import app.theme2.BackgroundColors

/**
 * Black at 0x99 alpha, which is 153/255, about 60% opacity. It is the same for every theme.
 */
val BackgroundColors.scrim: Color
    get() = Color(0x99000000)

/** The given colour at the scrim's opacity (0x99 of 0xFF), for the scrim behind a modal sheet. */
fun scrimColor(color: Color): Color = color.copy(alpha = 0x99 / 255f)
