/*
 * Enumerates card network constants, each carrying a CARD_NETWORK_ prefix.
 */
package app.wallet.tokenization

enum class CardNetwork {
    CARD_NETWORK_AMEX,
    CARD_NETWORK_DISCOVER,
    CARD_NETWORK_MASTERCARD,
    CARD_NETWORK_QUICPAY,
    CARD_NETWORK_PRIVATE_LABEL,
    CARD_NETWORK_VISA
}
