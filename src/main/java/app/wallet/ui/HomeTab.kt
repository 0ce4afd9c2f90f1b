package app.wallet.ui

/**
 * Transactions is declared first, so it has ordinal 0.
 */
enum class HomeTab {
    Transactions, Requests
}
