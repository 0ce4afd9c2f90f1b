/*
 * Wraps a Retrofit interface for the corporate user, program membership, collaborator and company
 * endpoints. Each fetch method delegates to the matching CorporateApi call inside
 * ResponseWrapper.safeApiCall, so callers receive a Result2 with a NetworkError on the failure
 * side. Only fetchProgramMemberships reshapes the success payload.
 */
package app.remote

import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.corpo.CorporateCoreCollaboratorsResult
import hr.vellenex.core.remotemodels.corpo.CorporateCoreCompaniesResult
import hr.vellenex.core.remotemodels.corpo.CorporateCoreProgramMembership
import hr.vellenex.core.remotemodels.corpo.CorporateCoreProgramMembershipResult
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUserResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// Remote data source implementation for the corporate endpoints
class CorporateRemoteSource(
    private val api: CorporateApi,
    private val responseWrapper: ResponseWrapper
) {

    suspend fun fetchUser(userId: String): Result2<NetworkError, CorporateCoreUserResult> =
        responseWrapper.safeApiCall { api.getUser(userId) }

    /**
     * On success, only the membership list is taken out of the response holder. An Err passes
     * through unchanged.
     */
    suspend fun fetchProgramMemberships(userId: String): Result2<NetworkError, List<CorporateCoreProgramMembership>> =
        when (val result = responseWrapper.safeApiCall { api.getProgramMemberships(userId) }) {
            is Ok -> Ok(result.value.programMemberships)
            is Err -> result
        }

    suspend fun fetchCollaborators(
        companyId: String,
        programUuid: String?,
        superiorId: String?,
        hierarchicalSuperior: Boolean?,
        page: Int?,
        per: Int?,
    ): Result2<NetworkError, CorporateCoreCollaboratorsResult> =
        responseWrapper.safeApiCall {
            // The arguments are passed by position, so their order must match getCollaborators.
            // companyId fills the organisationId path segment.
            api.getCollaborators(companyId, programUuid, superiorId, hierarchicalSuperior, page, per)
        }

    suspend fun fetchCompanies(userId: String): Result2<NetworkError, CorporateCoreCompaniesResult> =
        responseWrapper.safeApiCall { api.getCompanies(userId) }

    interface CorporateApi {

        /**
         * The user lookup is under v1, while the other three endpoints here use v0.
         */
        @GET("v1/users/{userId}")
        suspend fun getUser(@Path("userId") userId: String): CorporateCoreUserResult

        @GET("v0/users/{userId}/company_program_memberships")
        suspend fun getProgramMemberships(@Path("userId") userId: String): CorporateCoreProgramMembershipResult

        /**
         * Unlike the other endpoints, this path is under "me" rather than a user id. The
         * organisation id and the filters are the only inputs.
         */
        @GET("v0/me/organisations/{organisationId}/collaborators")
        suspend fun getCollaborators(
            @Path("organisationId") organisationId: String,
            @Query("company_program_uuid") programUuid: String?,
            @Query("superior_id") superiorId: String?,
            @Query("with_hierarchical_superior") withHierarchicalSuperior: Boolean?,
            @Query("page") page: Int?,
            @Query("per") per: Int?,
        ): CorporateCoreCollaboratorsResult

        @GET("v0/users/{userId}/companies")
        suspend fun getCompanies(@Path("userId") userId: String): CorporateCoreCompaniesResult

    }
}
