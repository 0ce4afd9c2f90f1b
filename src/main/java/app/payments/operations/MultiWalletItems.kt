/*
 * Feed item wrapping wallets; isSameKind matches only another MultiWalletItems with an equal
 * wallet list.
 */
package app.payments.operations

import app.operations.FeedItem
import hr.vellenex.wallet.multi.WalletItem

public data class MultiWalletItems(
    val wallets: List<WalletItem>,
) : FeedItem {
    public override fun isSameKind(item: FeedItem): Boolean =
        item is MultiWalletItems && item.wallets == wallets
}
