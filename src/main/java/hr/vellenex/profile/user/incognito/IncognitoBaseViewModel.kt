/*
 * Defines the view-model contract for the incognito screen: a state flow plus a toggle callback,
 * with state starting as loading and not incognito.
 */
package hr.vellenex.profile.user.incognito

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class IncognitoBaseViewModel : BaseViewModel() {

    abstract val screenStateFlow: StateFlow<ScreenState>

    abstract fun onIncognitoStatusChanged(isIncognito: Boolean)

    data class ScreenState(val isIncognito: Boolean = false, val isLoading: Boolean = true)
}
