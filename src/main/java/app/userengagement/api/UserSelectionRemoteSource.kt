/*
 * Posts a user-selection filter for a program and returns the matching user IDs as Result2, with
 * NetworkError on failure. The public fetchUserIds forwards to the nested Retrofit service inside
 * responseWrapper.safeApiCall.
 */
package app.userengagement.api

import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.userengagement.UsersIdFilteredResult
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class UserSelectionRemoteSource(
    private val api: UserSelectionService,
    private val responseWrapper: ResponseWrapper,
) {
    /**
     * By default pagination is off and per_page is left out of the query, since Retrofit skips
     * null query values.
     */
    suspend fun fetchUserIds(
        programId: String,
        metadata: UserSelectionMetadata,
        paginate: Boolean = false,
        perPage: Int? = null,
    ): Result2<NetworkError, UsersIdFilteredResult> = responseWrapper.safeApiCall {
        api.fetchUserIds(
            programId = programId,
            paginate = paginate,
            perPage = perPage,
            userSelectionMetadata = metadata
        )
    }

    interface UserSelectionService {
        /**
         * The metadata is serialized as the request body, not as query parameters.
         */
        @Suppress("LongParameterList")
        @POST("programs/{program_id}/users/ids")
        suspend fun fetchUserIds(
            @Path("program_id") programId: String,
            @Query("paginate") paginate: Boolean,
            @Query("per_page") perPage: Int?,
            @Body userSelectionMetadata: UserSelectionMetadata,
        ): UsersIdFilteredResult
    }
}
