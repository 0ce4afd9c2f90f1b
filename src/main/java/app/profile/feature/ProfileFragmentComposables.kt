package app.profile.feature

import androidx.compose.runtime.Composable
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object ProfileFragmentComposables {

    /**
     * One lambda instance is shared by all callers, and its theme colours are resolved each time
     * it composes.
     */
    val profileFragmentContent: @Composable () -> Unit = {
        IconAvatar(
            iconProvider = Icon2.LogOut,
            iconSize = IconSize.Large,
            containerColor = AppTheme.colors.background.primary,
            contentColor = AppTheme.colors.content.secondary
        )
    }
}
