/*
 * Holds one card as Samsung Pay reports it: its identifiers, issuer, two separate last-four
 * fields, an optional payload, and its status, brand and type as enums.
 */
package samsungpay

/**
 * As a data class, equality compares all nine fields, so two cards that differ only in
 * app2AppPayload are unequal.
 */
data class SamsungCard(
    val id: String,
    val brand: CardBrand,
    val status: CardStatus,
    val last4FPAN: String,
    val last4DPAN: String,
    val issuerName: String,
    val cardType: CardType,
    val isSamsungPayCard: Boolean,
    val app2AppPayload: String?
) {
    enum class CardStatus {
        ACTIVE, DISPOSED, EXPIRED, PENDING_ENROLLED, PENDING_PROVISION,
        SUSPENDED, PENDING_ACTIVATION, OTHER
    }

    enum class CardBrand {
        MASTERCARD, OTHER
    }

    enum class CardType {
        CREDIT_DEBIT, GIFT, LOYALTY, CREDIT, DEBIT, TRANSIT, VACCINE_PASS, OTHER
    }
}
