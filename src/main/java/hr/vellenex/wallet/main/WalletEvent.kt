package hr.vellenex.wallet.main

import hr.vellenex.core.remotemodels.wallet.Wallet
import app.operations.FeedItem
import app.wallet.ui.CardBrand

sealed class WalletEvent : FeedItem {

    /**
     * Two MapView items match only when their wallets are equal; two null wallets also match.
     */
    data class MapView(
        val wallet: Wallet?
    ) : WalletEvent() {
        override fun isSameKind(item: FeedItem): Boolean =
            item is MapView && this.wallet == item.wallet
    }

    data class CheckEligibility(
        val wallet: Wallet?
    ) : WalletEvent() {
        override fun isSameKind(item: FeedItem): Boolean =
            item is CheckEligibility && this.wallet == item.wallet
    }

    /**
     * Objects carry no data, so any Refresh matches any other Refresh.
     */
    object Refresh : WalletEvent() {
        override fun isSameKind(item: FeedItem): Boolean =
            item is Refresh
    }

    object Loading : WalletEvent() {
        override fun isSameKind(item: FeedItem): Boolean =
            item is Loading
    }

    data class Online(val brand: CardBrand) : WalletEvent() {
        override fun isSameKind(item: FeedItem): Boolean =
            item is Online && this.brand == item.brand
    }

    /**
     * walletId is not compared, so all VelreNex items count as the same kind whatever wallet
     * they carry.
     */
    data class VelreNex(val walletId: String) : WalletEvent() {
        override fun isSameKind(item: FeedItem): Boolean {
            return item is VelreNex
        }
    }
}
