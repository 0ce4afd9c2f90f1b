/*
 * Lists two wallet tabs; SingleWallet uses Transactions when no tab is given.
 */
package app.navigation

enum class WalletTab {
    Transactions,
    RefundRequests,
}
