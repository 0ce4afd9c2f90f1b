/*
 * Lets callers check biometric availability and report prompt outcomes without depending on the
 * Android implementation.
 */
package app.common

internal interface BiometricGate {
    val isAuthenticationAvailable: Boolean

    fun logAuthenticationFailure()

    fun logAuthenticationUnavailable(resultCode: Int)

    fun logAuthenticationError(resultCode: Int)

    fun logAuthenticationSuccess()

    fun getAuthenticatorStatus(): Int
}
