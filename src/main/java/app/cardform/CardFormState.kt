package app.cardform

import java.time.YearMonth

/**
 * The payment card form: each field as typed, with its validation error when it has one.
 */
data class CardFormState(
    val holderName: String? = null,
    val numbers: String? = null,
    val numbersError: String? = null,
    val cvc: String? = null,
    val cvcError: String? = null,
    val expirationDate: YearMonth? = null,
    val expirationDateError: String? = null,
    val cardName: String? = null,
    val isLoading: Boolean = false,
    val canScan: Boolean = false
) {
    /**
     * Requires holder name, number, CVC and expiry, with no field errors. cardName is optional.
     */
    fun isSubmittable(): Boolean {
        return !holderName.isNullOrBlank() &&
                !numbers.isNullOrBlank() &&
                numbersError == null &&
                cvcError == null &&
                expirationDateError == null &&
                !cvc.isNullOrBlank() &&
                expirationDate != null
    }
}
