/*
 * Describes one secondary action with title, icon, optional description and click handler; colours
 * are composable lambdas resolved during composition, defaulting to the theme's primary content
 * and background.
 */
package app.card.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

data class SecondaryActionData(
    val title: String,
    val icon: Icon2,
    val description: String? = null,
    val contentColor: @Composable () -> Color = { AppTheme.colors.content.primary },
    val backgroundColor: @Composable () -> Color = { AppTheme.colors.background.primary },
    val onClick: () -> Unit,
)
