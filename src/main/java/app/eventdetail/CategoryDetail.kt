/*
 * Pairs a category's name resource with a theme colour exposed as a composable lambda, so it is
 * only read during composition.
 */
package app.eventdetail

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.activities.ActivityCategory
import hr.vellenex.core.remotemodels.pot.PotCategory

/**
 * The category stays private; callers only see it through color.
 */
data class CategoryDetail(@StringRes val name: Int, private val category: ActivityCategory) {
    // Pot categories use the pot palette, every other category the gathering one
    val color: @Composable () -> Color = @Composable {
        if (category is PotCategory)
            AppTheme.colors.category.pot.primary
        else
            AppTheme.colors.category.gathering.primary
    }
}
