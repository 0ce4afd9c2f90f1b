package app.remote.mapping

/**
 * How an operation or one of its transactions was paid.
 */
enum class PaymentMethod {
    CREDIT_CARD,
    CASHBACK,
    CURRENCY_WALLET,
    GIFT_WALLET,
    MEAL_VOUCHER_WALLET,
    MOBILITY_WALLET,
    ORGANISATION_WALLET,
    WIRE_TRANSFER,
    SUBVENTION_WALLET,
    POT_WALLET,
}
