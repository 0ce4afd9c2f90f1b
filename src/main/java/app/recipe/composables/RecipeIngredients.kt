/*
 * Renders recipe ingredients as a vertical list, each one showing a name over a description with a
 * hairline divider beneath it. RecipeIngredients goes through the list in order and hands each
 * entry to the private IngredientItem at full width.
 */
package app.recipe.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.recipe.RecipeDetail
import app.text.text
import designsystem.theme.AppTheme

@Composable
private fun IngredientItem(
    ingredient: RecipeDetail.Ingredient,
    modifier: Modifier = Modifier,
) {
    // The vertical padding is chained after the caller's modifier, so it applies inside the width
    // the caller sets, which here is the full width.
    Column(
        modifier = modifier.padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        text(
            text = ingredient.name,
            color = AppTheme.colors.text().primary(),
            style = AppTheme.typography.title().bold(),
        )

        text(
            text = ingredient.description.asString(),
            color = AppTheme.colors.text().secondary(),
            style = AppTheme.typography.title().medium(),
        )
    }
}

@Composable
fun RecipeIngredients(
    ingredients: List<RecipeDetail.Ingredient>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A divider follows every item, the last included, so three ingredients give three
        // dividers. An empty list leaves an empty Column.
        ingredients.forEach { ingredient ->
            IngredientItem(
                modifier = Modifier.fillMaxWidth(),
                ingredient = ingredient,
            )

            HorizontalDivider(
                thickness = Dp.Hairline,
                color = AppTheme.colors.surface().border(),
            )
        }
    }
}
