/*
 * Fetches one recipe when created and exposes it as screen state, converted for the current person
 * count. On success it stores the backend recipe and sets the count to the base servings; on
 * failure it only shows the error, so the recipe stays null. State is rebuilt whenever the count
 * or the recipe changes.
 */
package jalvilia.recipe

import androidx.lifecycle.viewModelScope
import feature.jalvilia.JalviliaRepository
import hr.vellenex.feature.jalvilia.dto.BackendRecipe
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import app.result.Err
import app.result.Ok
import errorhandling.showError

class RecipeViewModelImpl(
    recipeId: Int,
    private val jalviliaRepository: JalviliaRepository,
    private val converter: RecipeConverter,
) : RecipeViewModel() {
    /**
     * Starts at 1 and becomes the base servings once the recipe loads.
     */
    private val personCount = MutableStateFlow(1)
    private val recipe: StateFlow<BackendRecipe?> = flow {
        val result = jalviliaRepository.fetchRecipe(recipeId)
        if (result is Ok) {
            emit(result.value)
            personCount.value = result.value.numberOfPersonsForOneUnit ?: 1
        }
        if (result is Err) {
            showError(result.error)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    override val state: StateFlow<JalviliaRecipeScreenState> =
        combine(personCount, recipe.filterNotNull()) { personCount, recipe ->
            JalviliaRecipeScreenState(
                recipe = converter.convert(recipe, personCount = personCount),
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, JalviliaRecipeScreenState(recipe = null))

    override val events = MutableSharedFlow<RecipeViewEvent>()

    private fun getCurrentServings(): Int? {
        return recipe.value?.numberOfPersonsForOneUnit
    }

    override fun decrementPersons() {
        // Does nothing until a recipe with base servings has loaded. With base 2 and count 2, the
        // new value 0 is clamped back to 2 by the range 2..24.
        val increment = getCurrentServings() ?: return
        val range = state.value.recipe?.personCountRange ?: return
        personCount.value = (personCount.value - increment).coerceIn(range)
    }

    override fun incrementPersons() {
        val increment = getCurrentServings() ?: return
        val range = state.value.recipe?.personCountRange ?: return
        personCount.value = (personCount.value + increment).coerceIn(range)
    }
}
