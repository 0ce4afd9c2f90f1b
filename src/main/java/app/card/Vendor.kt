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
}
