package app.wallet.ui

/**
 * Data class, so two tabs are equal when both position and text match.
 */
data class TabItem(val transactionPosition: Int, val text: String)
