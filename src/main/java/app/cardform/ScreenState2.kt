package app.cardform

import java.time.YearMonth

data class ScreenState2(
    val holderName: String?,
    val numbers: String?,
    val numbersError: String?,
    val cvc: String?,
    val cvcError: String?,
    val expirationDate: YearMonth?,
    val expirationDateError: String?,
    val cardName: String?,
    val isLoading: Boolean,
    val canScan: Boolean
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
