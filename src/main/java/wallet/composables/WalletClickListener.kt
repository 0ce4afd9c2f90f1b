/*
 * Declares the callbacks that the wallet card composables raise for taps on a card, its title
 * actions and its embedded widget. Each event carries either the whole wallet item or just a
 * wallet uuid or URL.
 */
package wallet.composables

import hr.vellenex.wallet.multi.WalletItem

interface WalletClickListener {
    fun onWalletItemClick(item: WalletItem)
    fun onArchiveWalletClick(item: WalletItem)
    fun onLearnMoreClicked(learnMoreUrl: String)
    fun onWalletActivateClicked(walletUuid: String)
    fun onCurrencyWidgetPaymentClicked()
    fun onWalletSelected(walletUuid: String)

    companion object {
        // A shared listener whose every callback does nothing, for callers that must supply a
        // listener but want the events ignored.
        val noOpListener = object : WalletClickListener {
            override fun onWalletItemClick(item: WalletItem) {
            }

            override fun onArchiveWalletClick(item: WalletItem) {
            }

            override fun onLearnMoreClicked(learnMoreUrl: String) {
            }

            override fun onWalletActivateClicked(walletUuid: String) {
            }

            override fun onCurrencyWidgetPaymentClicked() {
            }

            override fun onWalletSelected(walletUuid: String) {
            }
        }
    }
}
