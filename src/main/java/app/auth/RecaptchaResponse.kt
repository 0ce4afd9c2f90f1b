package app.auth

/**
 * Carries the SSO sign-in URL obtained once the reCAPTCHA check passed.
 */
data class RecaptchaResponse(val ssoUrl: String) : LoginEvent()
