/*
 * Checks form inputs against fixed patterns. Each check must match the whole string, so
 * surrounding spaces make it fail.
 */
package app.common

import android.util.Patterns

class InputValidator {
    fun isValidName(cardNumber: String) = cardNumber matches "^([A-Za-z. -]+)$".toRegex()

    /**
     * Accepts 15 or 16 digits with no spaces, for example "1234567890123456".
     */
    fun isValidCardNumber(cardNumber: String) = cardNumber matches "^\\d{15,16}$".toRegex()

    fun isValidCvv(cvv: String) = cvv matches "^[0-9]{3,4}$".toRegex()

    fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * The separator is placed in the regex as given. With the default, "12/25" and "12/2025" pass.
     */
    fun isValidDate(
        date: String,
        separator: String = "/",
    ) = date matches "^[0-9]{2}$separator[0-9]{2,4}$".toRegex()

    /**
     * Checks the validity of a CVV with a prefix before ("FA:1234" for example).
     */
    fun isValidCvvWithPrefix(cvv: String) = cvv matches "^[A-Za-z0-9]{2,3}:([0-9]{3,4})$".toRegex()
}
