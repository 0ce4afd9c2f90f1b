/*
 * Pairs each severity level with a content color and a background color, both read from the
 * current AppTheme when called.
 */
package event.detail.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colors are held as composable lambdas, so they can only be called during composition.
 */
enum class CriticismLevel(
    val contentColor: @Composable () -> Color,
    val backgroundColor: @Composable () -> Color,
) {
    IMPORTANT(
        contentColor = ImportantContentColor,
        backgroundColor = ImportantBackgroundColor,
    ),
    WARNING(
        contentColor = WarningContentColor,
        backgroundColor = WarningBackgroundColor,
    ),
    DEFAULT(
        contentColor = DefaultContentColor,
        backgroundColor = DefaultBackgroundColor,
    );
}
