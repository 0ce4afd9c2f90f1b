/*
 * Lists the fixed quick actions, each pairing a string-resource title, an icon, two theme colours
 * and the navigation destination it opens. QuickActionBottomSheetFragment hands a tapped entry's
 * action to the navigator to build the intent it starts. The colours are stored as composable
 * lambdas and read inside composition.
 */
package quickactions2

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.navigation.AskP2PTransaction
import app.navigation.GatheringCreation
import app.navigation.NavDestination
import app.navigation.PotCreation
import app.navigation.PraiseCreation
import app.navigation.SendP2PTransaction
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import designsystem.theme.ThemeTokens

/**
 * The colours are composable lambdas rather than Color values because they read AppTheme.colors,
 * so each one resolves against the theme in force where it is invoked.
 */
enum class QuickAction(
    @StringRes val title: Int,
    val icon: Icon2,
    val contentColor: @Composable () -> Color,
    val backgroundColor: @Composable () -> Color,
    val action: NavDestination,
) {
    /**
     * SEND_MONEY and ASK_MONEY use the same colours; only their title, icon and destination
     * differ.
     */
    SEND_MONEY(
        title = StringResources.sendMoney,
        icon = ThemeTokens.Icon2.ArrowRight,
        contentColor = { AppTheme.colors.surface.content },
        backgroundColor = { AppTheme.colors.group.tint },
        action = SendP2PTransaction,
    ),

    ASK_MONEY(
        title = StringResources.askMoney,
        icon = ThemeTokens.Icon2.ArrowLeft,
        contentColor = { AppTheme.colors.surface.content },
        backgroundColor = { AppTheme.colors.group.tint },
        action = AskP2PTransaction,
    ),

    PRAISE(
        title = StringResources.praise,
        icon = ThemeTokens.Icon2.Praise,
        contentColor = { AppTheme.colors.brand.accent.tone },
        backgroundColor = { AppTheme.colors.brand.accent.shade },
        action = PraiseCreation,
    ),

    /**
     * PotCreation() is evaluated once, when the enum is initialised, so every POT tap passes that
     * same value to the navigator; GATHERING works the same way.
     */
    POT(
        title = StringResources.pot,
        icon = ThemeTokens.Icon2.Gift,
        contentColor = { AppTheme.colors.palette.accent.tone },
        backgroundColor = { AppTheme.colors.palette.accent.shade },
        action = PotCreation()
    ),

    GATHERING(
        title = StringResources.gathering,
        icon = ThemeTokens.Icon2.Calendar,
        contentColor = { AppTheme.colors.palette.group.accent },
        backgroundColor = { AppTheme.colors.palette.group.shade },
        action = GatheringCreation()
    );
}
