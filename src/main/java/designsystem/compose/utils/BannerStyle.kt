/*
 * Maps each banner tone to a default icon and, through the two composable lookups, to text and
 * background colours from the current AppTheme. Both lookups are @Composable because
 * AppTheme.colors is read during composition. Each when lists all four entries, so a new tone must
 * be added to both.
 */
package designsystem.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/** The tone of a banner: the icon it shows by default, and its text and background colours. */
enum class BannerStyle(val icon: Icon2?) {
    INFO(Icon2.Information),
    SUCCESS(Icon2.Checkmark),
    WARNING(Icon2.Warning),
    CRITICAL(Icon2.Error);

    @Composable
    fun contentColor(): Color = when (this) {
        // INFO uses the primary content colour rather than an accent colour.
        INFO -> AppTheme.colors.content.primary
        SUCCESS -> AppTheme.colors.content.accents.success
        WARNING -> AppTheme.colors.content.accents.warning
        CRITICAL -> AppTheme.colors.content.accents.critical
    }

    @Composable
    fun backgroundColor(): Color = when (this) {
        // INFO's background is the general accent background, not a tone of its own.
        INFO -> AppTheme.colors.background.accent
        SUCCESS -> AppTheme.colors.background.success
        WARNING -> AppTheme.colors.background.warning
        CRITICAL -> AppTheme.colors.background.critical
    }
}
