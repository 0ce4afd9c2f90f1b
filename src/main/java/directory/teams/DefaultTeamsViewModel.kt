/*
 * Loads the teams of one program and publishes them as view state. State starts at Loading, then
 * the repository is refreshed for the program id. After that, the repository's team list stream is
 * collected, null lists are skipped, and each list replaces the state with Teams, wrapping every
 * engagement as list-item content. All work runs in viewModelScope, so it stops when the view
 * model is cleared.
 */
package directory.teams

import androidx.lifecycle.viewModelScope
import app.engagement.ListItemContent
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.wallet3.UserEngagementRepository

internal class DefaultTeamsViewModel(
    private val engagementRepository: UserEngagementRepository,
    private val program: ProgramEntity,
) : TeamsViewModel() {

    /**
     * Overrides the abstract StateFlow with a mutable one so the init block can emit into it.
     */
    override val state: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Loading)

    init {
        viewModelScope.launch {
            // Refreshed first, so every list collected comes after the refresh.
            engagementRepository.refreshTeams(program.programId)

            // Because of filterNotNull, state stays at Loading until a non-null list arrives,
            // while an empty list still produces Teams with no items.
            engagementRepository.getTeamEngagements().filterNotNull().collect(
                object : FlowCollector<List<TeamEngagement>> {
                    override suspend fun emit(value: List<TeamEngagement>) {
                        state.emit(
                            ViewState.Teams(value.map { ListItemContent.TeamContent(it) })
                        )
                    }
                }
            )
        }
    }
}
