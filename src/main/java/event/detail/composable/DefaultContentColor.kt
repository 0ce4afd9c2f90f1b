/*
 * Gives the DEFAULT criticism level its content color, the neutral foreground of the current
 * AppTheme.
 */
package event.detail.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme

internal val DefaultContentColor: @Composable () -> Color
    get() = Color@{
        AppTheme.colors.foreground.neutral
    }
