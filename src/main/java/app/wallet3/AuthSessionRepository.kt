/*
 * Manages the login session: it gets OAuth tokens from the remote sources, stores them in
 * preferences with the card id and SSO flag, and then loads configuration and the current user.
 * The stored token state is the shared source of truth: observeOAuthAccess exposes it directly,
 * and loggedIn maps it to a boolean by checking the JWT subject. Password login runs
 * authentication, then fetchConfigAndUserInfo, which calls saveSession and saveLoginResult.
 * fetchOAuthAccess refreshes the token and signs out on a 4xx reply, while signOut clears the
 * token, the user and the card action state.
 */
package app.wallet3

import android.app.Application
import androidx.core.content.pm.ShortcutManagerCompat
import app.common.EmailValidator
import app.common.isTrue
import auth.events.AuthEvents
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.LoginResult
import hr.vellenex.core.remotemodels.ZendeskJwt
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.prefs.PreferenceKeys
import app.remote.OAuthRemoteSource
import app.remote.ZendeskRepository
import app.result.Err
import app.result.Ok
import app.result.Result2
import result.discardValue
import result.toErr
import app.auth.sso.SsoAuthRepository

class AuthSessionRepository(
    private val application: Application,
    private val authenticationService: ZendeskRepository,
    private val directoryService: OAuthRemoteSource,
    private val configurationRepository: ConfigurationRepository,
    private val userRepository: UserSessionManager,
    private val scaRepository: CardActionController,
    private val prefs: PreferenceKeys,
    private val ssoService: SsoAuthRepository,
    private val patternWrapper: EmailValidator,
    private val jwtDecoder: JwtDecoder,
    private val logger: AuthEvents,
    scope: CoroutineScope,
) : AuthService {

    /**
     * The token is backed by preferences, so it outlives the process. This state and its flow are
     * initialised before loggedIn, which reads them while it is being constructed.
     */
    private val accessTokenState = prefs.oAuthAccess()
    private val accessTokenFlow = accessTokenState.flow

    private fun isJwtValid(jwtToken: String): Boolean {
        // A token counts as valid when it decodes and carries a non-null sub claim; no other claim
        // is checked here.
        return jwtDecoder.decode(jwtToken)?.payload?.sub != null
    }

    private fun saveSession(oAuth: OAuthAccess, cardId: String?, isSSOAuth: Boolean) {
        // Writing the token first makes loggedIn re-evaluate before the card id and SSO flag are
        // stored.
        setAccessToken(oAuth)
        prefs.cardId().value = cardId
        prefs.ssoAuth().value = isSSOAuth
    }

    override fun isAuthenticated(): Boolean {
        val isRegistered = prefs.email().value
        val ssoAuth = prefs.ssoAuth().value
        // True only when the SSO flag holds and the stored email passes the validator.
        return ssoAuth.isTrue() && patternWrapper.isValidEmail(isRegistered)
    }

    override fun getSSOUrl(email: String, recaptcha: String, forceAuthentication: Boolean): String {
        return ssoService.buildSsoUrl(email, recaptcha)
    }

    override suspend fun fetchConfigAndUserInfo(oAuthAccess: OAuthAccess, cardToken: String?, isSSOAuth: Boolean): Result2<NetworkError, Unit> {
        // Configuration is refreshed first; if that fails, its error is returned and no session
        // data is written.
        return when (val configResult = configurationRepository.refreshConfiguration()) {
            is Ok -> {
                saveSession(oAuthAccess, cardToken, isSSOAuth)
                val loginResult = userRepository.fetchCurrentUser()
                if (loginResult is Ok) {
                    saveLoginResult(loginResult.value)
                }
                // If fetchCurrentUser fails, the session saved above stays in place while its error is
                // returned.
                loginResult.discardValue()
            }
            is Err -> configResult
        }
    }

    override suspend fun login(username: String, password: String): Result2<NetworkError, Unit> {
        return authenticationService.verifyIdentity(username, password)
    }

    override suspend fun getZendeskJwt(): Result2<NetworkError, ZendeskJwt> {
        // Without a user state or uuid, no request is made and a StatusCodeError with code 400 is
        // returned.
        return userRepository.getUserState().value?.uuid?.let { uuid -> authenticationService.fetchZendeskJwt(uuid) } ?: toErr(StatusCodeError(400, null))
    }

    override suspend fun isEmailRegistered(email: String): Boolean {
        if (!patternWrapper.isValidEmail(email)) return false
        // An error from the SSO check is reported as false, the same result as an unregistered
        // email.
        return when (val result = ssoService.checkSsoForEmail(email)) {
            is Err -> {
                false
            }
            is Ok -> {
                result.value
            }
        }
    }

    override suspend fun fetchOAuthAccess(): Result2<NetworkError, OAuthAccess> {
        logger.onRefreshingToken()
        val refreshToken = accessTokenFlow.value?.refreshToken ?: ""
        val result = directoryService.refreshToken(refreshToken)
        if (result is Ok) {
            setAccessToken(result.value)
        }
        if (result is Err) {
            val error = result.error
            // Only 4xx replies end the session; network failures and other status codes return the
            // error and keep the stored token.
            if (error is StatusCodeError && error.is4xx()) {
                this.signOut(LogoutReason.RefreshTokenFailed)
            }
        }
        return result
    }

    override suspend fun authentication(
        id: String,
        password: String,
        captcha: String,
        authenticationCode: String?,
        secondaryFactor: String?,
        isCardCredentials: Boolean,
    ): Result2<NetworkError, Unit> {
        return when (val tokenResult = directoryService.requestToken(id, password, captcha, authenticationCode.orEmpty(), secondaryFactor.orEmpty())) {
            is Ok -> {
                // When isCardCredentials is true, the login id itself is saved as the card id;
                // otherwise the card id is stored as null.
                val userToken = if (isCardCredentials) id else null
                // isSSOAuth keeps its default value
                fetchConfigAndUserInfo(tokenResult.value, userToken)
            }
            is Err -> tokenResult
        }
    }

    override fun signOut(reason: LogoutReason) {
        // Clearing the token state makes loggedIn emit false; user data, card action state and
        // dynamic launcher shortcuts are removed as well.
        logger.onLoggedOut(reason)
        accessTokenState.clear()
        userRepository.clearLoginState()
        scaRepository.reset()
        ShortcutManagerCompat.removeAllDynamicShortcuts(application)
    }

    override fun observeLoggedIn(): StateFlow<Boolean> = loggedIn

    override suspend fun checkLoggedIn(): Boolean {
        val isRegister = prefs.email().value
        // Runs the same network-backed SSO check as isEmailRegistered, using the email stored in
        // preferences.
        return this.isEmailRegistered(isRegister ?: "")
    }

    override fun observeOAuthAccess(): StateFlow<OAuthAccess?> {
        return accessTokenFlow
    }

    // The current login state is logged and used as the initial value before sharing starts
    private val loggedIn: StateFlow<Boolean> = run {
        val loggedInFlow = accessTokenFlow.map { access ->
            val isLogged = access != null && isJwtValid(access.accessToken)
            logger.onLoginState(isLogged)
            isLogged
        }
        // The current value is read synchronously so the state flow starts from the real login
        // state; Eagerly then keeps it following token changes for as long as scope lives.
        val access = accessTokenFlow.value
        val isLogged = access != null && isJwtValid(access.accessToken)
        logger.onLoginState(isLogged)
        loggedInFlow.stateIn(scope, SharingStarted.Eagerly, isLogged)
    }

    suspend fun saveLoginResult(loginResult: LoginResult) {
        userRepository.saveUser(loginResult.getUser())
    }

    /**
     * Public, so callers can install a token obtained elsewhere; observers of observeOAuthAccess
     * and loggedIn receive the new value.
     */
    fun setAccessToken(oAuthAccess: OAuthAccess) {
        accessTokenState.value = oAuthAccess
    }
}
