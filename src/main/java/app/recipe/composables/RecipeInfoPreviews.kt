/*
 * Holds composable lambdas used as preview content: two large icon avatars on the background
 * surface color, and a recipe info block built from placeholder data.
 */
package app.recipe.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.recipe.RecipeDetail
import app.ui.list2.IconAvatarWithBackground
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

internal object RecipeInfoPreviews {

    val transparentInfoPreview = @Composable {
        IconAvatarWithBackground(
            Icon2.ForkKnife,
            IconSize.Large,
            Color.Transparent,
            backgroundColor = AppTheme.colors.surface.background
        )
    }

    val secondaryInfoPreview = @Composable {
        IconAvatarWithBackground(
            Icon2.HourGlass,
            IconSize.Large,
            Color.Transparent,
            backgroundColor = AppTheme.colors.surface.background
        )
    }

    val emptyListPreview = @Composable {
        // Exercises RecipeInfo with all three list arguments empty and the other text fields
        // blank, keeping only the two time strings and the numeric values.
        RecipeInfo(
            RecipeDetail(
                "",
                "",
                "10 min",
                "20 min",
                emptyList(),
                emptyList(),
                999,
                emptyList(),
                "",
                4,
                1..14
            )
        )
    }
}
