/*
 * Gives the WARNING criticism level its content color, the warning foreground of the current
 * AppTheme.
 */
package event.detail.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme

internal val WarningContentColor: @Composable () -> Color
    get() = Color@{
        AppTheme.colors.foreground.warning
    }
