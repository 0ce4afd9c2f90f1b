/*
 * Keeps a list-header composable in an object so that one lambda instance is stored once and
 * reused wherever it is referenced.
 */
package recipes

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.text.text
import designsystem.theme.AppTheme

internal object RecipeListSingletons {


    val headerLambda: @Composable LazyItemScope.() -> Unit = {
        text(text = stringResource(app.resources2.StringResources.ResourceIds.recipeListHeader), style = AppTheme.typography.titles().header())
    }

}
