/*
 * Holds one team's member list as LiveData for the team detail screen. When created, it fetches
 * the members once for teamId and strips disabled features from every user. It then wraps the
 * users as list items with letter headers and posts Members. A null or empty user list posts
 * EmptyState instead. The state starts as LoadingState, and a non-Ok result keeps it there.
 */
package hr.vellenex.directory.view.directory.teamdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.UserEngagementFilter
import hr.vellenex.core.remotemodels.userengagement.TeamMembersEngagementResult
import kotlinx.coroutines.launch
import app.engagement.ListItemContent
import app.engagement.withLetterHeaders
import app.userengagement.api.UserEngagementRepository
import app.result.Ok
import app.profile.BaseViewModel

class QuareNorViewModel(
    private val teamId: String,
    private val engagementUserService: UserEngagementRepository,
    private val engagementPlanHelper: UserEngagementFilter,
) : BaseViewModel() {

    sealed class ViewModelState {
        object LoadingState : ViewModelState()
        data class Members(val members: List<ListItemContent>) : ViewModelState()
        object EmptyState : ViewModelState()
    }

    /**
     * The observer sees LoadingState at once, before the fetch finishes.
     */
    private val mutableState = MutableLiveData<ViewModelState>(ViewModelState.LoadingState)
    val state: LiveData<ViewModelState> = mutableState

    init {
        // Loads the team's members and groups them under letter headers; failures leave the state untouched
        viewModelScope.launch {
            val result = engagementUserService.getTeamMembers(teamId)
            if (result is Ok) {
                val response: TeamMembersEngagementResult = result.value
                // Both a null and an empty users list lead to EmptyState, so Members never carries
                // an empty list.
                if (!response.users.isNullOrEmpty()) {
                    val engagements = engagementPlanHelper
                        .stripDisabledFeaturesForAll(response.users)
                    // Each user becomes a UserContent item before withLetterHeaders adds the
                    // header items, and that final list is posted.
                    engagements.map { ListItemContent.UserContent(it) }.withLetterHeaders()
                        .also { mutableState.postValue(ViewModelState.Members(it)) }
                } else mutableState.postValue(ViewModelState.EmptyState)
            }
        }
    }
}
