/*
 * Builds ripple color and alpha for a given content color, following the system dark-mode setting.
 */
package designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
public class ContentRippleTheme(
    private val contentColor: Color,
) {

    /**
     * lightTheme is the inverse of isSystemInDarkTheme(), so it follows the device setting and not
     * the darkTheme argument given to AppTheme.
     */
    @Composable
    fun defaultColor(): Color {
        return RippleDefaults.rippleColor(
            contentColor = contentColor,
            lightTheme = !isSystemInDarkTheme(),
        )
    }

    /**
     * Uses the same content color and light or dark choice as defaultColor, so color and alpha
     * stay consistent.
     */
    @Composable
    fun rippleAlpha(): RippleAlpha {
        return RippleDefaults.rippleAlpha(
            contentColor = contentColor,
            lightTheme = !isSystemInDarkTheme(),
        )
    }

    /** The ripple settings that DSTheme provides to the ripples below it. */
    @Composable
    fun configuration(): RippleConfiguration = RippleConfiguration(defaultColor(), rippleAlpha())
}
