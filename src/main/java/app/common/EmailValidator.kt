package app.common

import android.util.Patterns

/**
 * Helper class to check if a given value matches the email pattern.
 */
class EmailValidator {
    fun isValidEmail(potentialEmail: String?): Boolean {
        // Null and empty input are rejected before the pattern runs.
        return if (potentialEmail.isNullOrEmpty()) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(potentialEmail).matches()
        }
    }
}
