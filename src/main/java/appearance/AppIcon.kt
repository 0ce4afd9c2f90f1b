/*
 * Lists the selectable launcher icons. Each one pairs the name of the component that shows it with
 * a string resource for its label and a composable lambda that gives its tint from the current
 * theme. AppIconManager enables and disables these components by name.
 */
package appearance

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.resources2.R
import designsystem.theme.AppTheme

/**
 * The tint is a composable lambda, so it is read from the theme each time it is invoked during
 * composition rather than fixed when the enum is created.
 */
enum class AppIcon(
    val componentName: String,
    @StringRes val iconNameRes: Int,
    val iconTint: @Composable () -> Color,
) {
    DEFAULT(
        componentName = "SplashActivityDefault",
        iconNameRes = R.string.appearance_choose_icon_default,
        iconTint = { AppTheme.colors.icon.default.tint }
    ),
    PINK(
        componentName = "SplashActivityPink",
        iconNameRes = R.string.appearance_choose_icon_pink,
        iconTint = { AppTheme.colors.icon.pink.tint }
    ),
    GOLD(
        componentName = "SplashActivityGold",
        iconNameRes = R.string.appearance_choose_icon_gold,
        iconTint = { AppTheme.colors.icon.gold.tint }
    ),
    MIDNIGHT(
        componentName = "SplashActivityMidnight",
        iconNameRes = R.string.appearance_choose_icon_midnight,
        iconTint = { AppTheme.colors.icon.midnight.tint }
    ),
    GREY(
        componentName = "SplashActivityGrey",
        iconNameRes = R.string.appearance_choose_icon_grey,
        iconTint = { AppTheme.colors.icon.grey.tint }
    )
}
