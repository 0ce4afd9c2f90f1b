/*
 * Wraps the Zendesk SDK. Construction starts SDK initialization, refreshLogin exchanges a JWT from
 * AuthService for an SDK login, and a null user in updateConsent logs out. The loggedIn flag is
 * the shared state: login success sets it, either logout callback clears it, and refreshLogin
 * checks it to skip token requests.
 */
package app.ui.ids

import android.app.Activity
import android.content.Context
import app.config.EnvironmentConfig
import app.logging.TaggedLogger
import app.result.getOrElse
import hr.vellenex.core.remotemodels.ZendeskJwt
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import app.wallet3.AuthService
import app.wallet3.ConsentController
import app.wallet3.ConsentedUser
import zendesk.android.Zendesk
import zendesk.android.ZendeskResult
import zendesk.messaging.android.DefaultMessagingFactory

class ZendeskManagerImpl(
    applicationContext: Context,
    environmentResolver: EnvironmentConfig,
    private val logger: TaggedLogger,
    private val authenticationRepository: AuthService
) : ZendeskManager, ConsentController {

    /**
     * False until a login succeeds; written by loginWithJwt and by both logout callbacks.
     */
    private var loggedIn: Boolean = false

    /**
     * Constructor properties such as logger are assigned before init blocks run, so the callbacks
     * can log.
     */
    init {
        initZendesk(applicationContext, environmentResolver)
    }

    /**
     * Fixed category returned as consentState; it never changes.
     */
    private val consentLevel = ConsentManager.ConsentCategory.STRICTLY_NECESSARY

    override fun showSupport(context: Activity) {
        Zendesk.instance.messaging.showMessaging(context)
    }

    /**
     * Only a null user has an effect (logout); the consent flag and non-null users are ignored.
     */
    override fun updateConsent(user: ConsentedUser?, consent: Boolean) {
        if (user == null) logoutZendesk()
    }

    override val consentState get() = consentLevel

    override suspend fun refreshLogin() {
        // Skips the token request after a successful login; loggedIn resets after every logout
        // attempt, whether it succeeded or failed.
        if (loggedIn) return
        // A failed request becomes null through getOrElse, as does a missing token, and login is
        // then skipped.
        val jwt = fetchJwt()?.jwt
        if (jwt != null) loginWithJwt(jwt)
    }

    private suspend fun fetchJwt(): ZendeskJwt? =
        authenticationRepository.getZendeskJwt().getOrElse(null)

    private suspend fun loginWithJwt(jwt: String) {
        // On Failure loggedIn stays false, so the next refreshLogin call fetches a fresh token.
        when (val result = Zendesk.instance.loginUser(jwt)) {
            is ZendeskResult.Success -> {
                loggedIn = true
                logger.info("Zendesk: login success")
            }
            is ZendeskResult.Failure -> logger.debug("Zendesk: login error", result.error)
        }
    }

    private fun logoutZendesk() = Zendesk.instance.logoutUser(::onLogoutSuccess, ::onLogoutError)

    private fun onLogoutSuccess(result: Unit) = run {
        loggedIn = false
        logger.info("Zendesk: logout success")
    }

    // Logout failures are logged and clear loggedIn so the next user's login is attempted.
    private fun onLogoutError(error: Throwable) {
        loggedIn = false
        logger.debug("Zendesk: logout error", error)
    }

    private fun initZendesk(applicationContext: Context, environmentResolver: EnvironmentConfig) {
        // The outcome reaches only the two callbacks, which just log; nothing here retries a
        // failed initialization.
        Zendesk.initialize(
            applicationContext,
            environmentResolver.encodedConfig,
            ::onInitSuccess,
            ::onInitError,
            DefaultMessagingFactory()
        )
    }

    private fun onInitSuccess(zendesk: Zendesk) {
        logger.info("Zendesk: Initialization successful")
    }

    private fun onInitError(error: Throwable) {
        logger.debug("Zendesk: Initialization failed", error)
    }
}
