/*
 * Calls three remote endpoints declared in the nested Retrofit interface, each through
 * responseWrapper.safeApiCall, whose Ok or Err result is what callers receive. The token fetch
 * narrows its response to the jwt field; the activation code request and identity verification
 * only report success as Unit. Verification sends the email as username and the code as password.
 */
package app.remote

import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.VerifyIdentityBody
import hr.vellenex.core.remotemodels.ZendeskJwt
import hr.vellenex.core.remotemodels.ZendeskToken
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class ZendeskRepository(
    private val api: ZendeskApi,
    private val responseWrapper: ResponseWrapper,
) {
    suspend fun fetchZendeskJwt(accountUUID: String): Result2<NetworkError, ZendeskJwt> {
        val result = responseWrapper.safeApiCall {
            api.fetchZendeskToken(
                userUuid = accountUUID,
            )
        }
        // Err already carries the NetworkError type, so it is returned as is; only Ok is rebuilt
        // around the jwt field.
        return when (result) {
            is Ok -> Ok(result.value.jwt)
            is Err -> result
        }
    }

    suspend fun requestActivationCode(): Result2<NetworkError, Unit> {
        return responseWrapper.safeApiCall {
            api.requestActivationCode()
        }
    }

    suspend fun verifyIdentity(email: String, code: String): Result2<NetworkError, Unit> {
        return responseWrapper.safeApiCall {
            api.verifyIdentity(
                body = VerifyIdentityBody(
                    username = email,
                    password = code
                )
            )
        }
    }

    interface ZendeskApi {
        @GET("identities/{user_uuid}/zendesk_jwt")
        suspend fun fetchZendeskToken(@Path("user_uuid") userUuid: String): ZendeskToken

        @POST("/oauth/accounts/verify")
        suspend fun verifyIdentity(@Body body: VerifyIdentityBody)

        @POST("device/activation_code_request")
        suspend fun requestActivationCode()
    }
}
