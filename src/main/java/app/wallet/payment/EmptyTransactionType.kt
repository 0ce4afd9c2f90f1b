package app.wallet.payment

/** The empty-state cards of a currency wallet with no operation yet: what the user can do first. */
enum class EmptyTransactionType {
    KYC,
    CASH_IN,
    PAYMENT,
    DETAILS,
    TOP_UP,
}
