/*
 * Answers whether the device can authenticate and records each outcome of a prompt as a debug log
 * event. The status is queried anew on every read rather than cached.
 */
package app.common

import android.content.Context
import androidx.biometric.BiometricManager
import app.logging.TaggedLogger

internal class BiometricAuthenticator(
    private val context: Context,
    private val logger: TaggedLogger
) : BiometricGate {
    override val isAuthenticationAvailable: Boolean
        get() = getAuthenticatorStatus() == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Accepts either weak biometrics or the device credential, so a PIN, pattern or password alone
     * can make the status succeed.
     */
    override fun getAuthenticatorStatus() =
        BiometricManager.from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)

    override fun logAuthenticationFailure() {
        logger.debug("biometric_authentication_failure")
    }

    /**
     * The result code is sent as a string attribute next to the event name, which lets unavailable
     * and error events be told apart by code.
     */
    override fun logAuthenticationUnavailable(resultCode: Int) {
        logger.debug(
            "biometric_authentication_unavailable",
            attributes = mapOf("biometric_authentication_result_code" to resultCode.toString())
        )
    }

    override fun logAuthenticationError(resultCode: Int) {
        logger.debug(
            "biometric_authentication_error",
            attributes = mapOf("biometric_authentication_result_code" to resultCode.toString())
        )
    }

    override fun logAuthenticationSuccess() {
        logger.debug("biometric_authentication_success")
    }
}
