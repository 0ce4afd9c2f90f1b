/*
 * Builds the browser URL that starts SSO sign-in for an email, and asks the backend over Retrofit
 * whether SSO is available for that email. The check runs through responseWrapper.safeApiCall, so
 * callers get an ApiResult holding either a NetworkError or the Boolean answer.
 */
package app.auth.sso

import app.common.urlEncode
import app.config.EnvironmentConfig
import app.di14.AppProduct
import app.remote.ResponseWrapper
import app.result.ApiResult
import hr.vellenex.core.errors.NetworkError
import retrofit2.http.GET
import retrofit2.http.Query

class SsoAuthRepository(
    private val api: SsoApi,
    private val responseWrapper: ResponseWrapper,
    private val environmentResolver: EnvironmentConfig,
) {

    fun buildSsoUrl(email: String, recaptcha: String): String {
        val baseUrl = environmentResolver.getBaseUrl(AppProduct.DIRECTORY)
        val escapedEmail = email.urlEncode()
        val escapedRedirectUri = environmentResolver.redirectUri.urlEncode()
        // The email and redirect URI are URL-encoded first; force_authentication and platform are
        // fixed values on every URL.
        return baseUrl +
                "/sso/init?email=$escapedEmail" +
                "&redirect_uri=$escapedRedirectUri" +
                "&recaptcha_enterprise_token=$recaptcha" +
                "&force_authentication=true" +
                "&platform=android"
    }

    suspend fun checkSsoForEmail(email: String): ApiResult<NetworkError, Boolean> {
        return responseWrapper.safeApiCall { api.isSsoAvailable(email) }
    }

    interface SsoApi {
        /**
         * Retrofit resolves this relative path against its client's base URL and reads the
         * response body as a Boolean.
         */
        @GET("sso/info")
        suspend fun isSsoAvailable(@Query("email") email: String): Boolean
    }
}
