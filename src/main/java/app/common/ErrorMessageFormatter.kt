/*
 * Turns biometric error codes into user-facing strings tagged with the code, using BME for manager
 * errors and BPE for prompt errors.
 */
package app.common

import android.content.res.Resources
import androidx.biometric.BiometricPrompt
import app.resources2.StringResources

internal class ErrorMessageFormatter(private val resources: Resources) {
    fun formatBmeError(errorCode: Int): String =
        "${resources.getString(StringResources.ResourceIds.biometricError)} (BME-$errorCode)"

    /**
     * Negative-button and user-cancel codes return null, giving no message. Lockout codes get
     * their own text, and any other code falls back to the generic error. For example, code 11
     * yields the generic text followed by (BPE-11).
     */
    fun formatBpeError(errorCode: Int): String? =
        when (errorCode) {
            BiometricPrompt.ERROR_LOCKOUT -> StringResources.ResourceIds.biometricLockout
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> null
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> StringResources.ResourceIds.biometricLockoutPermanent
            BiometricPrompt.ERROR_USER_CANCELED -> null
            else -> StringResources.ResourceIds.biometricError
        }?.let { message ->
            "${resources.getString(message)} (BPE-$errorCode)"
        }
}
