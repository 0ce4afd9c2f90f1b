/*
 * Holds a single composable lambda that draws a large LogOut IconAvatar using the primary
 * background and secondary content colors of AppTheme, which are resolved when it is composed.
 */
package app.profile.feature

import androidx.compose.runtime.Composable
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object ProfileFragmentComposables {

    val profileFragmentContent: @Composable () -> Unit = {
        IconAvatar(
            icon = Icon2.LogOut,
            size = IconSize.Large,
            backgroundColor = AppTheme.colors.background.primary,
            tint = AppTheme.colors.content.secondary
        )
    }
}
