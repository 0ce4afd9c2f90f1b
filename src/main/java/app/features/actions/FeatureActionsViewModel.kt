/*
 * Gives screens a read-only, observable list of actions from any subclass.
 */
package app.features.actions

import app.actions.Action
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class FeatureActionsViewModel : BaseViewModel() {
    abstract val featureItems: StateFlow<List<Action>>
}
