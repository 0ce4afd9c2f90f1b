package designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Holds one Color and nothing mutable.
 */
@Immutable
public class ContentRippleTheme(
    private val contentColor: Color,
) : RippleTheme {

    @Composable
    override fun defaultColor(): Color {
        // Light or dark comes from the system setting, not from contentColor.
        return RippleTheme.defaultRippleColor(
            contentColor = contentColor,
            lightTheme = !isSystemInDarkTheme(),
        )
    }

    @Composable
    override fun rippleAlpha(): RippleAlpha {
        // Uses the same color and system theme flag as defaultColor.
        return RippleTheme.defaultRippleAlpha(
            contentColor = contentColor,
            lightTheme = !isSystemInDarkTheme(),
        )
    }
}
