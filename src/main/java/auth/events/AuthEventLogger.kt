/*
 * Turns each authentication event into one structured log entry through the injected TaggedLogger.
 * Each event has its own log level, and any event details go into an attribute map under fixed
 * keys. Callers can hold it as AuthEvents and never deal with levels or keys themselves.
 */
package auth.events

import app.logging.TaggedLogger
import app.wallet3.LogoutReason

class AuthEventLogger(private val logger: TaggedLogger) : AuthEvents {
    override fun onLoginState(isLoggedIn: Boolean) {
        logger.debug(message = "login_state", attributes = mapOf("log_data.is_logged_in" to isLoggedIn))
    }

    override fun onDirectory401() {
        logger.warning(message = "directory_401")
    }

    override fun onMissingAuthHeader() {
        logger.verbose(message = "missing_auth_header")
    }

    override fun onTokenExpired() {
        logger.debug(message = "token_expired")
    }

    override fun onRecaptchaSuccess(id: String, action: String) {
        logger.debug(
            message = "recaptcha_success",
            attributes =
                mapOf(
                    "recaptcha.id" to id,
                    "recaptcha.action" to action,
                ),
        )
    }

    override fun onRefreshingToken() {
        logger.debug(message = "refreshing_token")
    }

    override fun onMissingOauthAccess() {
        // This is logged at error level, as is a reCAPTCHA failure. A directory 401 is only a
        // warning, and the rest are debug or verbose.
        logger.error(message = "missing_oauth_access")
    }

    override fun onRecaptchaFailure(id: String, action: String, error: String) {
        logger.error(
            message = "recaptcha_failure",
            attributes =
                mapOf(
                    "recaptcha.id" to id,
                    "recaptcha.action" to action,
                    "recaptcha.error" to error,
                ),
        )
    }

    override fun onLoggedOut(reason: LogoutReason) {
        // The reason is logged by its name, so the attribute is a plain string.
        logger.debug(
            message = "user_logged_out",
            attributes = mapOf("log_data.logout_reason" to reason.name),
        )
    }

    companion object
}
