package app.operations

import hr.vellenex.core.remotemodels.wallet.Wallet

/**
 * List of wallets to be shown on the gift platform.
 */
data class WalletsVelreNexItem(
    val wallets: List<Wallet>,
) : FeedItem {
    /**
     * Any two wallet lists count as the same kind, whatever wallets they hold.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is WalletsVelreNexItem
    }
}
