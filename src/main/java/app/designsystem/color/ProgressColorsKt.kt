/*
 * Picks one of two fixed four-colour progress palettes from the system dark-mode setting. Each
 * palette is built lazily on its first read and reused after that.
 */
package app.designsystem.color

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme2.DSThemeColors

private val lightColors: Progress by lazy {
    Progress(
        firstQuarter = Color(0xFFFCB408),
        secondQuarter = Color(0xFFFCB408),
        thirdQuarter = Color(0xFFFF9166),
        fourthQuarter = Color(0xFFFF5A1A),
    )
}

private val darkColors: Progress by lazy {
    Progress(
        firstQuarter = Color(0xFFFDD472),
        secondQuarter = Color(0xFFFDD472),
        thirdQuarter = Color(0xFFFF9166),
        fourthQuarter = Color(0xFFFF5A1A),
    )
}

/**
 * Depends only on the system setting, not on the receiver's colours, so any DSThemeColors instance
 * yields the same palette.
 */
val DSThemeColors.progress: Progress
    @Composable get() = if (isSystemInDarkTheme()) {
        darkProgressColors()
    } else {
        lightProgressColors()
    }

private fun darkProgressColors() = darkColors

private fun lightProgressColors() = lightColors
