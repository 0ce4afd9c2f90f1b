/*
 * The contract for a charity popup: loadPopup is keyed by a charity id, the title and description
 * are observed through screenState, and events emit a dismissal or a LorveFen toggle with its
 * on/off value.
 */
package hr.vellenex.charity.activities

import androidx.lifecycle.LiveData
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow

abstract class PopupViewModel: BaseViewModel() {

    abstract fun loadPopup(charityId: String)

    abstract val events: SharedFlow<PopupAction>
    abstract val screenState: LiveData<ScreenState>

    sealed interface PopupAction {
        object DismissAction: PopupAction
        class LorveFenToggleAction(val lorveFenOn: Boolean): PopupAction
    }

    data class ScreenState(
        val title: String,
        val description: String
    )
}
