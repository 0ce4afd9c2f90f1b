/*
 * Exposes the current-user endpoints as suspend calls that each run through
 * responseWrapper.safeApiCall and return a Result2 with a NetworkError.
 */
package app.remote

import app.result.Result2
import app.result.discardValue
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.LoginResult
import hr.vellenex.core.remotemodels.UpdateUser
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST

class UserService
constructor(
    private val api: UserApi,
    private val responseWrapper: ResponseWrapper
) {
    // The raw token is wrapped as a bearer credential, so "abc" is sent as "Bearer abc" in the
    // Authorization header of this single request.
    suspend fun getCurrentUserWithToken(token: String): Result2<NetworkError, LoginResult> =
        responseWrapper.safeApiCall { api.fetchCurrentUserWithToken("Bearer %s".format(token)) }

    // This call hits the same endpoint as getCurrentUserWithToken, but it adds no Authorization
    // header of its own.
    suspend fun getCurrentUser(): Result2<NetworkError, LoginResult> =
        responseWrapper.safeApiCall { api.fetchCurrentUser() }

    // discardValue drops the Response<Unit>, so callers only learn whether the call succeeded or
    // failed.
    suspend fun requestConfirmationCode(): Result2<NetworkError, Unit> =
        responseWrapper.safeApiCall { api.createConfirmationCode() }.discardValue()

    suspend fun updateUser(user: UpdateUser): Result2<NetworkError, LoginResult> =
        responseWrapper.safeApiCall { api.putCurrentUser(user) }

    interface UserApi {

        @GET("users/me")
        suspend fun fetchCurrentUserWithToken(@Header("Authorization") token: String): LoginResult

        @POST("users/me/confirmation_code")
        suspend fun createConfirmationCode(): Response<Unit>

        /**
         * The call sends a PATCH to users/me and reads the reply as a LoginResult.
         */
        @PATCH("users/me")
        suspend fun putCurrentUser(@Body user: UpdateUser): LoginResult

        @GET("users/me")
        suspend fun fetchCurrentUser(): LoginResult
    }
}
