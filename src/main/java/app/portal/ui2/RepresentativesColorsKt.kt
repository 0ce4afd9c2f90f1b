package app.portal.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.components2.UserAvatarColors
import designsystem.theme.AppTheme

/**
 * Seven avatar color pairs. Each background comes with the content color from the same theme token
 * group.
 */
@Composable
internal fun representativesColors(): Array<UserAvatarColors> {
    val colors = AppTheme.colors
    // Keyed on the theme colors, so the array is rebuilt only when they change. The same array
    // instance is returned in between, so writing into it affects every caller.
    return remember(colors) {
        arrayOf(
            UserAvatarColors(
                background = colors.social.secondary.background.color,
                content = colors.social.secondary.content.color,
            ),
            UserAvatarColors(
                background = colors.benefits.secondary.background.color,
                content = colors.benefits.secondary.content.color,
            ),
            UserAvatarColors(
                background = colors.social.extended.bright.background.color,
                content = colors.social.extended.bright.content.color,
            ),
            UserAvatarColors(
                background = colors.social.extended.soft.background.color,
                content = colors.social.extended.soft.content.color,
            ),
            UserAvatarColors(
                background = colors.social.tertiary.background.color,
                content = colors.social.tertiary.content.color,
            ),
            UserAvatarColors(
                background = colors.social.primary.background.color,
                content = colors.social.primary.content.color,
            ),
            UserAvatarColors(
                background = colors.social.extended.base.background.color,
                content = colors.social.extended.base.content.color,
            ),
        )
    }
}
