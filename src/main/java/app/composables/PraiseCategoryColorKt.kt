/*
 * Maps each praise category to the main color of its matching entry in the theme's praise category
 * palette. It reads from AppTheme, so it can only be called from a composable.
 */
package app.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import designsystem.theme.AppTheme

@Composable
fun PraiseCategory.getColor(): Color {
    // The when has a branch for each listed category and no else, so a new enum value will not
    // compile until it is given a color here.
    return when (this) {
        PraiseCategory.CONGRATS -> AppTheme.colors.components.praiseCategory.congrats.main
        PraiseCategory.EGO_BOOST -> AppTheme.colors.components.praiseCategory.egoBoost.main
        PraiseCategory.THANKS -> AppTheme.colors.components.praiseCategory.thanks.main
        PraiseCategory.CELEBRATION -> AppTheme.colors.components.praiseCategory.celebration.main
        PraiseCategory.PRO_CELEBRATION -> AppTheme.colors.components.praiseCategory.proCelebration.main
        PraiseCategory.BIRTHDAY -> AppTheme.colors.components.praiseCategory.birthday.main
        PraiseCategory.PRO_ANNIVERSARY -> AppTheme.colors.components.praiseCategory.proAnniversary.main
        PraiseCategory.WELCOME -> AppTheme.colors.components.praiseCategory.welcome.main
        PraiseCategory.OTHER -> AppTheme.colors.components.praiseCategory.other.main
    }
}
