/*
 * Declares the authentication callbacks a reporter such as AuthEventLogger implements, from login
 * state and token refresh to reCAPTCHA results and logout.
 */
package auth.events

import app.wallet3.LogoutReason

interface AuthEvents {
    fun onLoginState(isLoggedIn: Boolean)
    fun onDirectory401()
    fun onMissingAuthHeader()
    fun onTokenExpired()
    fun onRecaptchaSuccess(id: String, action: String)
    fun onRefreshingToken()
    fun onMissingOauthAccess()
    fun onRecaptchaFailure(id: String, action: String, error: String)
    fun onLoggedOut(reason: LogoutReason)
}
