/*
 * Obtains and refreshes OAuth tokens by posting form-encoded requests to /oauth/token through
 * ResponseWrapper.safeApiCall. requestToken sends a password grant with the user's credentials, a
 * reCAPTCHA token, an authentication code and a secondary factor. refreshToken exchanges a refresh
 * token. Both return Result2<NetworkError, OAuthAccess>.
 */
package app.remote

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

class OAuthRemoteSource(
    private val oAuthApi: OAuthApi,
    private val responseWrapper: ResponseWrapper
) {

    suspend fun requestToken(
        email: String,
        password: String,
        recaptcha: String,
        authenticationCode: String,
        secondaryFactor: String,
    ): Result2<NetworkError, OAuthAccess> =
        responseWrapper.safeApiCall {
            // grantType and clientId are not passed here, so getToken's Kotlin defaults fill them.
            // Every request therefore sends grant_type=password.
            oAuthApi.getToken(
                email,
                password,
                recaptcha,
                authenticationCode,
                secondaryFactor
            )
        }

    suspend fun refreshToken(refreshToken: String): Result2<NetworkError, OAuthAccess> =
        responseWrapper.safeApiCall { oAuthApi.refreshToken(refreshToken) }

    interface OAuthApi {

        /**
         * The leading slash makes Retrofit resolve the path against the host root, ignoring any
         * path in the base URL.
         */
        @FormUrlEncoded
        @POST("/oauth/token")
        suspend fun getToken(
            @Field("username") email: String,
            @Field("password") password: String,
            @Field("recaptcha_enterprise_token") recaptcha: String,
            @Field("authentication_code") authenticationCode: String,
            @Field("secondary_factor") secondaryFactor: String,
            @Field("grant_type") grantType: String = "password",
            @Field("client_id") clientId: String = "YOUR_CLIENT_ID",
        ): OAuthAccess

        @FormUrlEncoded
        @POST("/oauth/token")
        @Headers("X-LUNCHR-REFRESH_TOKEN: true")
        suspend fun refreshToken(
            @Field("refresh_token") refreshToken: String,
            @Field("grant_type") grantType: String = "refresh_token",
            @Field("client_id") clientId: String = "YOUR_CLIENT_ID",
        ): OAuthAccess
    }

    companion object

}
