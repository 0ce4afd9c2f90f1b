package auth.events

import app.logging.TaggedLogger
import app.wallet3.LogoutReason

/**
 * Each event maps to one fixed tag. The level varies: directory 401 is a warning, and missing
 * OAuth access and reCAPTCHA failure are errors.
 */
class AuthEventLogger(private val logger: TaggedLogger) : AuthEvents {
    override fun onLoginState(isLoggedIn: Boolean) {
        logger.debug(tag = "login_state", logValues = mapOf("log_data.is_logged_in" to isLoggedIn))
    }

    override fun onDirectory401() {
        logger.warning(tag = "directory_401")
    }

    override fun onMissingAuthHeader() {
        // Verbose level, so this entry is dropped whenever verbose output is filtered out.
        logger.verbose(tag = "missing_auth_header")
    }

    override fun onTokenExpired() {
        logger.debug(tag = "token_expired")
    }

    override fun onRecaptchaSuccess(id: String, action: String) {
        logger.debug(
            tag = "recaptcha_success",
            logValues =
                mapOf(
                    "recaptcha.id" to id,
                    "recaptcha.action" to action,
                ),
        )
    }

    override fun onRefreshingToken() {
        logger.debug(tag = "refreshing_token")
    }

    override fun onMissingOauthAccess() {
        logger.error(tag = "missing_oauth_access")
    }

    override fun onRecaptchaFailure(id: String, action: String, error: String) {
        logger.error(
            tag = "recaptcha_failure",
            logValues =
                mapOf(
                    "recaptcha.id" to id,
                    "recaptcha.action" to action,
                    "recaptcha.error" to error,
                ),
        )
    }

    override fun onLoggedOut(reason: LogoutReason) {
        logger.debug(
            tag = "user_logged_out",
            logValues = mapOf("log_data.logout_reason" to reason.name),
        )
    }

    companion object
}
