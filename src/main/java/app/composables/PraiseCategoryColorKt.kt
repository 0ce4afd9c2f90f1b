package app.composables

import androidx.compose.runtime.Composable
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import designsystem.theme.AppTheme

@Composable
fun PraiseCategory.getColor(): Long {
    return when (this) {
        PraiseCategory.CONGRATS -> AppTheme.colors.components.praiseCategory.congrats.main.color
        PraiseCategory.EGO_BOOST -> AppTheme.colors.components.praiseCategory.egoBoost.main.color
        PraiseCategory.THANKS -> AppTheme.colors.components.praiseCategory.thanks.main.color
        PraiseCategory.CELEBRATION -> AppTheme.colors.components.praiseCategory.celebration.main.color
        PraiseCategory.PRO_CELEBRATION -> AppTheme.colors.components.praiseCategory.proCelebration.main.color
        PraiseCategory.BIRTHDAY -> AppTheme.colors.components.praiseCategory.birthday.main.color
        PraiseCategory.PRO_ANNIVERSARY -> AppTheme.colors.components.praiseCategory.proAnniversary.main.color
        PraiseCategory.WELCOME -> AppTheme.colors.components.praiseCategory.welcome.main.color
        PraiseCategory.OTHER -> AppTheme.colors.components.praiseCategory.other.main.color
    }
}
