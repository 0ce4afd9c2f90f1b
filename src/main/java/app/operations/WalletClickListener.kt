/*
 * Callback interface that receives the wallet feed item that was clicked.
 */
package app.operations

interface WalletClickListener {
    fun onWalletClick(wallet: WalletFeedItem)
}
