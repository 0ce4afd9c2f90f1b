/*
 * Posts a password recovery body to password/recover through ResponseWrapper.safeApiCall and
 * returns the APIResult or a NetworkError.
 */
package app.remote

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.APIResult
import hr.vellenex.core.remotemodels.RecoverPasswordBody
import retrofit2.http.Body
import retrofit2.http.POST

class PasswordRecoveryRepository(
    private val responseWrapper: ResponseWrapper,
    private val api: PasswordRecoveryApi,
) {
    interface PasswordRecoveryApi {
        @POST("password/recover")
        suspend fun recoverPassword(@Body body: RecoverPasswordBody): APIResult
    }

    /**
     * Failed statuses come back as Err values instead of thrown exceptions.
     */
    suspend fun recoverPassword(
        body: RecoverPasswordBody
    ): Result2<NetworkError, APIResult> = responseWrapper.safeApiCall { api.recoverPassword(body) }
}
