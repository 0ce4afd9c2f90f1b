/*
 * Shows a single recipe: the recipe id from the launching intent is handed to a Koin-built
 * RecipeViewModel, whose state feeds RecipeScreen, while the plus and minus taps go back to the
 * view model to change the person count.
 */
package hr.vellenex.feature.jalvilia.recipe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.base.ui.collectWithLifecycle
import app.recipe.composables.RecipeScreen
import app.toast.SheetContentHost
import jalvilia.recipe.RecipeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class JalviliaRecipeActivity : ScaffoldActivity() {

    override val route = "jalvilia_recipe"

    private val viewModel: RecipeViewModel by viewModel {
        // This is read lazily when the view model is first used; if the extra is missing, -1 is
        // passed to the view model unchanged.
        parametersOf(intent.getIntExtra("recipe_id", -1))
    }

    @Composable
    override fun SheetContentHost.Content() {
        val state by viewModel.state.collectAsStateWithLifecycle()

        // Close goes through the back dispatcher so any registered back callbacks run, whereas
        // back finishes the activity directly.
        RecipeScreen(
            recipe = state.recipe,
            onClosedPressed = { onBackPressedDispatcher.onBackPressed() },
            onBackPressed = ::finish,
            onPersonCountMinusClicked = viewModel::decrementPersons,
            onPersonCountPlusClicked = viewModel::incrementPersons,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        openScreen(viewModel, this)

        // Events are collected but none of them is handled on this screen
        collectWithLifecycle(viewModel.events) { }
    }

    companion object {
        /**
         * Writes the same "recipe_id" key that the view model delegate reads.
         */
        fun newIntent(
            context: Context,
            recipeId: Int,
        ) = Intent(context, JalviliaRecipeActivity::class.java)
            .putExtra("recipe_id", recipeId)
    }
}
