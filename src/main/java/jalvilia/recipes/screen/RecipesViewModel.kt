/*
 * Defines what a recipes screen observes: a stream of one-off events, and a state flow that always
 * holds a current screen state for new collectors.
 */
package jalvilia.recipes.screen

import app.profile.BaseViewModel
import hr.vellenex.feature.jalvilia.recipes.RecipesEvent
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class RecipesViewModel : BaseViewModel() {
    abstract val events: SharedFlow<RecipesEvent>
    abstract val state: StateFlow<JalviliaRecipesScreenState>
}
