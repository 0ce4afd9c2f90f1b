/*
 * Lists the recipes handed over in the launching intent and opens the chosen one in
 * JalviliaRecipeActivity. The parcelled list is read when the view model is first created and
 * passed to it as a Koin parameter, and the view model's state drives RecipeListScreen. A recipe
 * can be opened along two paths, the item click callback and the OpenRecipe event, and both pass
 * the recipe id.
 */
package hr.vellenex.feature.jalvilia.recipes

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.base.ui.collectWithLifecycle
import app.toast.SheetContentHost
import jalvilia.recipes.screen.RecipesViewModel
import hr.vellenex.feature.jalvilia.recipe.JalviliaRecipeActivity
import hr.vellenex.feature.jalvilia.uiobject.RecipeListItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import recipes.RecipeListScreen

class JalviliaRecipesActivity : ScaffoldActivity() {
    override val route = "jalvilia_recipes"

    private val viewModel: RecipesViewModel by viewModel {
        // API 33 and later use the type-safe getter and older versions use the deprecated one;
        // either way a missing list throws, so this activity must be started through newIntent.
        val input = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(
                KEY_RECIPES,
                RecipeListItem::class.java,
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra<RecipeListItem>(KEY_RECIPES)
        } ?: throw IllegalArgumentException("Missing recipes")

        parametersOf(input)
    }

    @Composable
    override fun SheetContentHost.Content() {
        val state by viewModel.state.collectAsStateWithLifecycle()

        RecipeListScreen(
            recipes = state.recipes,
            onClosedPressed = { onBackPressedDispatcher.onBackPressed() },
            onBackPressed = { finish() },
            onItemClicked = {
                startActivity(JalviliaRecipeActivity.newIntent(this@JalviliaRecipesActivity, it.recipeId))
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        openScreen(viewModel, this)

        // A new RecipesEvent subtype needs its own branch here before this screen acts on it.
        collectWithLifecycle(viewModel.events) {
            when (it) {
                is RecipesEvent.OpenRecipe ->
                    startActivity(JalviliaRecipeActivity.newIntent(this@JalviliaRecipesActivity, it.recipeId))
            }
        }
    }

    companion object {
        private const val KEY_RECIPES = "recipes"

        /**
         * The list is copied into an ArrayList because this intent extra needs that type.
         */
        fun newIntent(context: Context, input: List<RecipeListItem>) = Intent(context, JalviliaRecipesActivity::class.java)
            .putParcelableArrayListExtra(KEY_RECIPES, ArrayList(input))
    }
}
