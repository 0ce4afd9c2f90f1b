/*
 * Returns the active theme's tertiary content color, read from AppTheme and callable only during
 * composition.
 */
package designsystem.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme

internal object InfoTextPrimaryBackgroundColor {

    @Composable
    fun resolveColor(): Color {
        return AppTheme.colors.content().tertiary()
    }
}
