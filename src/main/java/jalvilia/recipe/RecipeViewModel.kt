/*
 * Contract for a recipe screen: observable state, a stream of one-off events, and two calls that
 * step the serving count.
 */
package jalvilia.recipe

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class RecipeViewModel : BaseViewModel() {
    abstract val state: StateFlow<JalviliaRecipeScreenState>
    abstract val events: SharedFlow<RecipeViewEvent>

    abstract fun decrementPersons()
    abstract fun incrementPersons()
}
