/*
 * Exposes the recipe list passed to the constructor as the screen's initial state.
 */
package jalvilia.recipes.screen

import hr.vellenex.feature.jalvilia.recipes.RecipesEvent
import hr.vellenex.feature.jalvilia.uiobject.RecipeListItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class RecipesViewModelImpl(
    recipes: List<RecipeListItem>
) : RecipesViewModel() {

    override val state = MutableStateFlow(JalviliaRecipesScreenState(recipes = recipes))
    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped.
     */
    override val events = MutableSharedFlow<RecipesEvent>()
}
