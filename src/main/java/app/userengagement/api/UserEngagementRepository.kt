/*
 * Fetches engagement data over HTTP through a nested Retrofit interface. Each public suspend
 * method forwards to one endpoint inside responseWrapper.safeApiCall and returns Result2 with
 * NetworkError on the error side. Users can be queried by program, page size and search text, or
 * read from a full page URL. Teams, team members and a user's programs each have their own call.
 * The repository keeps no state beyond its two injected collaborators.
 */
package app.userengagement.api

import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.userengagement.EngagementProgram
import hr.vellenex.core.remotemodels.userengagement.TeamEngagementResult
import hr.vellenex.core.remotemodels.userengagement.TeamMembersEngagementResult
import hr.vellenex.core.remotemodels.userengagement.UsersEngagementResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

class UserEngagementRepository(
    private val api: UserEngagementApi,
    private val responseWrapper: ResponseWrapper,
) {
    interface UserEngagementApi {
        /**
         * Retrofit leaves per_page out of the query when pageSize is null.
         */
        @GET("users")
        suspend fun getUsers(
            @Query("program_id") programId: String,
            @Query("paginate") paginate: Boolean,
            @Query("per_page") pageSize: Int?,
            @Query("q") query: String,
        ): UsersEngagementResult

        /**
         * type defaults to organization, and the repository's getTeams never overrides it.
         */
        @GET("teams")
        suspend fun getTeams(
            @Query("program_id") programId: String,
            @Query("type") teamType: String = "organization"
        ): TeamEngagementResult

        @GET("users/{id}/programs")
        suspend fun getUserPrograms(
            @Path("id") userId: String
        ): List<EngagementProgram>

        @GET
        suspend fun getUsersPage(@Url pageUrl: String): UsersEngagementResult

        @GET("teams/{team_id}/members")
        suspend fun getTeamMembers(
            @Path("team_id") teamId: String,
            @Query("paginate") paginate: Boolean = false
        ): TeamMembersEngagementResult
    }

    /**
     * The argument is sent as the team_id path segment, with paginate left false.
     */
    suspend fun getTeamMembers(programId: String): Result2<NetworkError, TeamMembersEngagementResult> =
        responseWrapper.safeApiCall { api.getTeamMembers(programId) }

    suspend fun getTeams(programId: String): Result2<NetworkError, TeamEngagementResult> =
        responseWrapper.safeApiCall { api.getTeams(programId) }

    suspend fun getUserPrograms(userId: String): Result2<NetworkError, List<EngagementProgram>> =
        responseWrapper.safeApiCall { api.getUserPrograms(userId) }

    @Suppress("LongParameterList")
    suspend fun getUsersEngagement(
        programId: String,
        paginate: Boolean,
        pageSize: Int?,
        query: String
    ): Result2<NetworkError, UsersEngagementResult> = responseWrapper.safeApiCall {
        // The arguments pass unchanged and in order to the users endpoint.
        api.getUsers(programId, paginate, pageSize, query)
    }

    suspend fun getUsersByPageUrl(
        pageUrl: String
    ): Result2<NetworkError, UsersEngagementResult> = responseWrapper.safeApiCall {
        api.getUsersPage(pageUrl)
    }
}
