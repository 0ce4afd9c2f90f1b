/*
 * Wraps the engagement user service and the user-selection remote source, passing each Err through
 * unchanged and, on success, rebuilding user lists with the result of stripDisabledFeaturesForAll
 * while keeping the page. Selection lookups answer the EMPTY and USER_INCLUDED_ONLY states from
 * the metadata itself and call fetchUserIds only for other states. Teams loaded by refreshTeams
 * are kept in one MutableStateFlow that getTeamEngagements hands out, so it holds null until the
 * first successful refresh and a failed refresh keeps the previous list.
 */
package app.wallet3

import app.common.UserEngagementFilter
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.discardValue
import app.result.toOk
import app.userengagement.api.UserEngagementRepository as EngagementUserService
import app.userengagement.api.UserSelectionRemoteSource
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata.UserSelectionState
import hr.vellenex.core.remotemodels.userengagement.UsersEngagementResult
import kotlinx.coroutines.flow.MutableStateFlow

class EngagementRepositoryImpl(
    private val engagementUserService: EngagementUserService,
    private val engagementPlanHelper: UserEngagementFilter,
    private val engagementProgramService: UserSelectionRemoteSource
) : UserEngagementRepository {

    companion object

    //region Users Management
    private val _teamEngagements = MutableStateFlow<List<TeamEngagement>?>(null)

    /**
     * Builds a new UsersEngagementResult from the service result so that only the users list is
     * filtered and the page is copied across. An Err is returned as is, and no cached state is
     * touched.
     */
    override suspend fun fetchUsersByUrl(url: String): Result2<NetworkError, UsersEngagementResult> =
        when (val result = engagementUserService.getUsersByPageUrl(url)) {
            is Ok -> Ok(
                UsersEngagementResult(
                    engagementPlanHelper.stripDisabledFeaturesForAll(result.value.users),
                    result.value.page
                )
            )

            is Err -> result
        }

    /**
     * A null query is sent as an empty string. On success the users go through the same filtering
     * as in fetchUsersByUrl.
     */
    override suspend fun getUsers(
        programId: String,
        paginate: Boolean,
        pageSize: Int?,
        query: String?
    ): Result2<NetworkError, UsersEngagementResult> =
        when (val result = engagementUserService.getUsersEngagement(programId, paginate, pageSize, query.orEmpty())) {
            is Ok -> Ok(
                UsersEngagementResult(
                    engagementPlanHelper.stripDisabledFeaturesForAll(result.value.users),
                    result.value.page
                )
            )

            is Err -> result
        }

    override suspend fun getSelectedUsers(
        programId: String,
        userSelectionMetadata: UserSelectionMetadata
    ): Result2<NetworkError, List<String>> {
        // For example, USER_INCLUDED_ONLY with usersIncluded null gives an Ok empty list without
        // any remote call. Any other state delegates to fetchUserIds and returns only its usersId
        // list.
        return when (userSelectionMetadata.selectionState) {
            UserSelectionState.EMPTY -> emptyList<String>().toOk()
            UserSelectionState.USER_INCLUDED_ONLY -> (
                userSelectionMetadata.usersIncluded ?: emptyList()
            ).toOk()

            else -> when (val result = engagementProgramService.fetchUserIds(programId, userSelectionMetadata)) {
                is Ok -> Ok(result.value.usersId)
                is Err -> result
            }
        }
    }

    override suspend fun refreshTeams(
        programId: String
    ): Result2<NetworkError, Unit> {
        val teamsResult = engagementUserService.getTeams(programId)
        // Only a successful load replaces the cached teams, and the write goes through
        // getTeamEngagements, which is the same flow as _teamEngagements. discardValue keeps the
        // success or error but drops the teams value.
        if (teamsResult is Ok) {
            getTeamEngagements().value = teamsResult.value.teams
        }
        return teamsResult.discardValue()
    }

    override suspend fun countSelectedUsers(
        programId: String,
        userSelectionMetadata: UserSelectionMetadata
    ): Result2<NetworkError, Int> {
        // Mirrors getSelectedUsers. For example, USER_INCLUDED_ONLY with three included ids gives
        // 3. Other states call fetchUserIds with true and 1 and read the total from pagination
        // count rather than counting the returned ids. A missing pagination gives 0.
        return when (userSelectionMetadata.selectionState) {
            UserSelectionState.EMPTY -> 0.toOk()
            UserSelectionState.USER_INCLUDED_ONLY -> (
                userSelectionMetadata.usersIncluded?.size ?: 0
            ).toOk()

            else -> when (val result = engagementProgramService.fetchUserIds(
                programId,
                userSelectionMetadata,
                true,
                1
            )) {
                is Ok -> Ok(result.value.pagination?.count ?: 0)
                is Err -> result
            }
        }
    }

    /**
     * Returns the same mutable flow, so callers can write to it. It holds null until
     * refreshTeams first loads the teams.
     */
    override fun getTeamEngagements(): MutableStateFlow<List<TeamEngagement>?> =
        _teamEngagements
    //endregion
}
