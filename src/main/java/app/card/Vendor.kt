package app.card

/**
 * Card issuer of a smart card, as VendorSerializer reads it from the API.
 */
enum class Vendor {
    Treezor,
    TreezorConnect,
    Monext,
    Enfuce,
    Unknown;

    private fun isTreezor(): Boolean = this == Treezor || this == TreezorConnect

    // Treezor cards need a first chip-and-PIN operation before contactless payments.
    fun requiresContactlessUnlock(): Boolean = isTreezor()

    // Push provisioning goes through Treezor's digitisation credentials.
    fun hasWalletPayments(): Boolean = isTreezor()

    fun hasSamsungPay(): Boolean = isTreezor()

    // The online payments option is a Treezor card option.
    fun hasTokenStatusChange(): Boolean = isTreezor()

    /**
     * How the activation code of a received card is typed: [codeLength] digits, shown in groups of
     * [format] when set, or the last digits of the card number when [isLastDigits].
     */
    data class ActivationCodeSpec(
        val codeLength: Int,
        val format: Int?,
        val isLastDigits: Boolean,
        val lastDigits: String,
    ) {
        val codeMaxLength: Int
            get() = codeLength

        companion object {
            fun empty() = ActivationCodeSpec(codeLength = 0, format = null, isLastDigits = false, lastDigits = "")
        }
    }
}
