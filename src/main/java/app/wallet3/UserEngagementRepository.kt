/*
 * Declares suspend lookups of a program's users, of a page of users by URL, and of the users
 * matching a selection, each returning a NetworkError or the result inside a Result. It also
 * exposes team engagements as a flow.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.userengagement.UsersEngagementResult
import kotlinx.coroutines.flow.Flow
import result.Result

interface UserEngagementRepository {
    suspend fun fetchUsersByUrl(url: String): Result<NetworkError, UsersEngagementResult>

    /**
     * When only programId is given, paginate is false and pageSize and query are null.
     */
    suspend fun getUsers(
        programId: String,
        paginate: Boolean = false,
        pageSize: Int? = null,
        query: String? = null,
    ): Result<NetworkError, UsersEngagementResult>

    suspend fun getSelectedUsers(
        programId: String,
        userSelectionMetadata: UserSelectionMetadata
    ): Result<NetworkError, List<String>>

    /**
     * Returns no team data itself; getTeamEngagements is the member that returns a Flow of the
     * team engagements, and the list it emits may be null.
     */
    suspend fun refreshTeams(programId: String): Result<NetworkError, Unit>

    suspend fun countSelectedUsers(
        programId: String,
        userSelectionMetadata: UserSelectionMetadata,
    ): Result<NetworkError, Int>

    fun getTeamEngagements(): Flow<List<TeamEngagement>?>
}
