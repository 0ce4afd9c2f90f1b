/*
 * Declares the authentication contract: password, SSO and card-credential login, OAuth access
 * retrieval, sign-out and login-state observation. Suspending calls report failure as a
 * NetworkError, while the observe methods expose StateFlows that hold the current login state and
 * OAuth access.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.ZendeskJwt
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.flow.StateFlow

interface AuthService {

    fun signOut(reason: LogoutReason)
    fun isAuthenticated(): Boolean
    /**
     * Returns a URL string built without suspending; forceAuthentication defaults to false.
     */
    fun getSSOUrl(email: String,
                  recaptcha: String,
                  forceAuthentication: Boolean = false): String

    /**
     * cardToken defaults to null and isSSOAuth to false, so a plain call covers the non-SSO,
     * non-card case.
     */
    suspend fun fetchConfigAndUserInfo(oAuthAccess: OAuthAccess, cardToken:String?=null, isSSOAuth: Boolean = false): Result2<NetworkError, Unit>

    suspend fun login(username: String,password: String ):Result2<NetworkError, Unit>

    suspend fun getZendeskJwt(): Result2<NetworkError, ZendeskJwt>
     suspend fun isEmailRegistered(email: String):Boolean

    suspend fun fetchOAuthAccess(): Result2<NetworkError, OAuthAccess>

    /**
     * The authentication code and secondary factor are optional and default to null;
     * isCardCredentials defaults to false.
     */
    suspend fun authentication(id: String,
                       password: String,
                       captcha: String,
                       authenticationCode: String? = null,
                       secondaryFactor: String? = null,
                       isCardCredentials:Boolean=false): Result2<NetworkError, Unit>
    /**
     * Being a StateFlow, this always holds a current value that new collectors receive at once.
     */
    fun observeLoggedIn(): StateFlow<Boolean>
    suspend fun checkLoggedIn():Boolean

    fun observeOAuthAccess():StateFlow<OAuthAccess?>

    companion object
}
