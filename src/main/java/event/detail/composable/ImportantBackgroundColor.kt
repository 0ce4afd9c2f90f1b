/*
 * Gives the IMPORTANT criticism level its background color, the important background of the
 * current AppTheme.
 */
package event.detail.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme

internal val ImportantBackgroundColor: @Composable () -> Color
    get() = Color@{
        AppTheme.colors.background.important
    }
