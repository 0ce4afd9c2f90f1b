/*
 * Shows preparation time, cooking time and calories for one person side by side in a single row.
 * RecipeInfo builds the row and hands each fact to RecipeInfoItem as an icon slot plus a label.
 * The first two icons come from RecipeInfoPreviews, and the third draws the calorie number inside
 * an Avatar circle.
 */
package app.recipe.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.recipe.RecipeDetail
import app.resources2.R
import app.text.text
import app.ui.list2.Avatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme

@Composable
fun RecipeInfo(
    recipe: RecipeDetail,
    modifier: Modifier = Modifier
) {
    // Top alignment keeps the three icons level even when one label wraps to a second line and its
    // column grows taller.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Each time value is passed as a format argument, so the string resource decides how the
        // number is shown.
        RecipeInfoItem(
            icon = RecipeInfoPreviews.transparentInfoPreview,
            label = stringResource(
                R.string.preparationTime,
                recipe.preparationTime
            )
        )

        RecipeInfoItem(
            icon = RecipeInfoPreviews.secondaryInfoPreview,
            label = stringResource(
                R.string.cookingTime,
                recipe.cookingTime
            )
        )

        RecipeInfoItem(
            icon = {
                Avatar(
                    modifier = Modifier.size(IconSize.Large.value),
                    backgroundColor = AppTheme.colors.surface.secondary,
                    borderColor = Color.Transparent
                ) {
                    // The calorie count is kept to one ellipsized line so a long number cannot
                    // spill out of the fixed-size avatar.
                    text(
                        text = recipe.kcalForOnePerson.toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = AppTheme.colors.text.primary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body.large.regular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            },
            label = stringResource(R.string.kcalForOnePerson),
        )
    }
}


/**
 * The RowScope receiver gives access to weight, so this can only be called inside a Row.
 */
@Composable
private fun RowScope.RecipeInfoItem(
    icon: @Composable () -> Unit,
    label: String,
    modifier: Modifier = Modifier,
) {
    // With weight(1f) each of the three items gets an equal share: a 300dp row gives 100dp per
    // column and 92dp of content after the 4dp side padding.
    Column(
        modifier
            .weight(1f)
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        icon()

        // The label is centered under the icon and capped at two lines, with an 8dp gap from
        // spacedBy.
        text(
            text = label,
            color = AppTheme.colors.text.primary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = AppTheme.typography.body.small.regular,
            maxLines = 2,
        )
    }
}
