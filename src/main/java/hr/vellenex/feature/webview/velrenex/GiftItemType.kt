/*
 * Models the three selectable card kinds; only the wallet card carries data.
 */
package hr.vellenex.feature.webview.velrenex

import hr.vellenex.core.remotemodels.wallet.Wallet

sealed interface GiftItemType {
    data class WalletItem(val wallet: Wallet) : GiftItemType
    data object GiftHistoryItem : GiftItemType
    data object DiscountedStoreItem: GiftItemType
}
