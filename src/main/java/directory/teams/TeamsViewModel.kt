/*
 * Contract for the teams screen: a read-only state stream that is either Loading or a list of team
 * items.
 */
package directory.teams

import app.engagement.ListItemContent
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class TeamsViewModel : BaseViewModel() {
    abstract val state: StateFlow<ViewState>

    sealed class ViewState {
        object Loading : ViewState()
        data class Teams(val teams: List<ListItemContent>) : ViewState()
    }
}
