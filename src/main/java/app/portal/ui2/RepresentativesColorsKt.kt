/*
 * Builds a fixed palette of seven avatar colour pairs from the app theme, each pairing a
 * background with the matching content colour for initials. The array is remembered with the theme
 * colours object as its key, so it is rebuilt only when that object changes. Otherwise every
 * recomposition gets back the same array instance.
 */
package app.portal.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.components2.UserAvatarColors
import designsystem.theme.AppTheme

@Composable
internal fun representativesColors(): Array<UserAvatarColors> {
    // AppTheme.colors is read outside remember so that it can serve as the key; the block itself
    // runs only when that key changes.
    val colors = AppTheme.colors
    return remember(colors) {
        // Positions are fixed, so a caller that picks by index modulo the size maps index 9 to 9 %
        // 7 = 2, the praise pair.
        arrayOf(
            UserAvatarColors(
                backgroundColor = colors.social.activity.background.default,
                initialsColor = colors.social.activity.content.default,
            ),
            UserAvatarColors(
                backgroundColor = colors.benefits.gift.background.default,
                initialsColor = colors.benefits.gift.content.default,
            ),
            UserAvatarColors(
                backgroundColor = colors.social.praise.default.background.default,
                initialsColor = colors.social.praise.default.content.default,
            ),
            UserAvatarColors(
                backgroundColor = colors.social.pulse.background.default,
                initialsColor = colors.social.pulse.content.default,
            ),
            UserAvatarColors(
                backgroundColor = colors.social.article.background.default,
                initialsColor = colors.social.article.content.default,
            ),
            UserAvatarColors(
                backgroundColor = colors.social.pot.background.default,
                initialsColor = colors.social.pot.content.default,
            ),
            UserAvatarColors(
                backgroundColor = colors.benefits.mealVoucher.background.default,
                initialsColor = colors.benefits.mealVoucher.content.default,
            ),
        )
    }
}
