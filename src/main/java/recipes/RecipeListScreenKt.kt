/*
 * Renders a recipe list screen inside JalviliaScreenScaffold. Back presses go to onBackPressed,
 * and a small close icon in the top row calls onClosedPressed. The body is a lazy column with a
 * header followed by one row per recipe.
 */
package recipes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.scaffold.JalviliaScreenScaffold
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.Icon2

@Composable
fun RecipeListScreen(
    recipes: List<hr.vellenex.feature.jalvilia.uiobject.RecipeListItem>,
    onBackPressed: () -> Unit,
    onClosedPressed: () -> Unit,
    onItemClicked: (hr.vellenex.feature.jalvilia.uiobject.RecipeListItem) -> Unit,
    modifier: Modifier = Modifier
)
{

    // rowContent holds the close icon, whose ripple click is separate from back navigation.
    JalviliaScreenScaffold(
        onBackPressed = onBackPressed,
        modifier = modifier,
        false,
        rowContent = {
            IconAvatar(
                Icon2.Close,
                size = IconSize.Small,
                modifier = Modifier.clickableRipple(onClick = onClosedPressed)
            )
        },
        content = {
            LazyColumn(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Absolute.spacedBy(16.dp)
            ) {
                // The header comes before any recipe rows and still shows when recipes is empty;
                // 16dp spacing applies between it and the first row too.
                item(content = RecipeListSingletons.headerLambda)
                // Rows are looked up by position, and each click hands the item at that index to
                // onItemClicked.
                items(recipes.count()) { index ->
                    RecipeListItem(
                        item = recipes[index],
                        onClick = { onItemClicked(recipes[index]) }
                    )
                }
            }
        }
    )
}
