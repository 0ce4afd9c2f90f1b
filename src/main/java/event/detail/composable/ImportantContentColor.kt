/*
 * Gives the IMPORTANT criticism level its content color, the important foreground of the current
 * AppTheme.
 */
package event.detail.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme

internal val ImportantContentColor: @Composable () -> Color
    get() = Color@{
        AppTheme.colors.foreground.important
    }
