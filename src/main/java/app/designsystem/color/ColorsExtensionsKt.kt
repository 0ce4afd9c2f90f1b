package app.designsystem.color

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import designsystem.theme.AppTheme
import app.theme2.DSThemeColors

/**
 * Falls back to the default content colour when the background matches none of the known theme
 * colors.
 */
@Composable
@ReadOnlyComposable
fun contentColorFor(backgroundColor: Color): Color =
    AppTheme.colors.contentDSColorFor(backgroundColor).takeOrElse { AppTheme.colors.content.default }

/**
 * The content colour that goes on each background of the palette: the default one on the plain
 * backgrounds, the brand colour on the accent tint, the darker tone on each status tint, and the
 * default content colour of each social group (pot, activity, pulse, each praise category) on its
 * background.
 */
fun DSThemeColors.contentDSColorFor(backgroundColor: Color): Color =
    when (backgroundColor) {
        background.secondary -> content.default
        background.accent -> content.primary
        background.critical -> content.accents.critical
        background.warning -> content.accents.warning
        background.success -> content.accents.success
        background.primary -> content.default
        social.pot.background.default -> social.pot.content.default
        social.activity.background.default -> social.activity.content.default
        social.pulse.background.default -> social.pulse.content.default
        social.praise.default.background.default -> social.praise.default.content.default
        social.praise.birthday.background.default -> social.praise.birthday.content.default
        social.praise.celebration.background.default -> social.praise.celebration.content.default
        social.praise.congrats.background.default -> social.praise.congrats.content.default
        social.praise.egoboost.background.default -> social.praise.egoboost.content.default
        social.praise.onboarding.background.default -> social.praise.onboarding.content.default
        social.praise.proanniversary.background.default -> social.praise.proanniversary.content.default
        social.praise.procelebration.background.default -> social.praise.procelebration.content.default
        social.praise.thanks.background.default -> social.praise.thanks.content.default
        else -> Color.Unspecified
    }
