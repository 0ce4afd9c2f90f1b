/*
 * Lists tool names top to bottom, each as medium regular body text followed by a hairline divider
 * in the theme's divider color, so a divider also follows the last tool.
 */
package app.recipe.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme

@Composable
internal fun RecipeTools(
    tools: List<String>,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        tools.forEach { tool ->
            text(
                text = tool,
                modifier = Modifier.padding(vertical = 16.dp),
                style = AppTheme.typography.body.medium.regular
            )
            HorizontalDivider(color = AppTheme.colors.border.divider, thickness = Dp.Hairline)
        }
    }
}
