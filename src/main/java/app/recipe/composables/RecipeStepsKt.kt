/*
 * Renders recipe steps top to bottom in list order. Each step shows its name in the medium title
 * style above its description in the secondary text color. Both the outer column and each step's
 * inner column space their children 16dp apart.
 */
package app.recipe.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.recipe.RecipeDetail
import app.text.text
import designsystem.theme.AppTheme

@Composable
internal fun RecipeSteps(
    steps: List<RecipeDetail.Step>,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // An empty list draws an empty column, and every entry gets its own Step, including
        // repeated ones.
        steps.forEach { step -> Step(step) }
    }
}

@Composable
private fun Step(step: RecipeDetail.Step) {
    Column(
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        text(
            text = step.name,
            style = AppTheme.typography.title.medium
        )
        text(
            text = step.description,
            color = AppTheme.colors.text.secondary
        )
    }
}
