/*
 * Chooses, by wallet type, the ordered list of action items offered for a wallet. Refundable gift,
 * meal voucher and mobility wallets put WRONGLY_REFUSED_PAYMENT first, then their fixed
 * type-specific entries. Subvention wallets ignore refundability, currency wallets get a single
 * top-up toggle, and any other type gets an empty list.
 */
package app.wallet.ui

import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType

class WalletActionsMapper {

    private fun currencyActions(wallet: Wallet) =
        buildList {
            // The toggle offers the opposite of the current state, so an enabled top-up shows
            // TOP_UP_TURN_OFF.
            add(
                if (wallet.isTopupEnabled) WalletActionItem.TOP_UP_TURN_OFF
                else WalletActionItem.TOP_UP_TURN_ON,
            )
        }

    private fun giftActions(wallet: Wallet) =
        buildList<WalletActionItem> {
            if (wallet.isRefundable) {
                add(WalletActionItem.WRONGLY_REFUSED_PAYMENT)
            }
            add(WalletActionItem.HELP_AND_CONTACT)
            add(WalletActionItem.GIFT_FAQ)
            add(WalletActionItem.REPLAY_ON_BOARDING)
        }

    private fun mealVoucherActions(wallet: Wallet) =
        buildList<WalletActionItem> {
            if (wallet.isRefundable) {
                add(WalletActionItem.WRONGLY_REFUSED_PAYMENT)
            }
            add(WalletActionItem.WHERE_TO_SPEND)
            add(WalletActionItem.HELP_AND_CONTACT)
            add(WalletActionItem.MV_FAQ)
            add(WalletActionItem.REPLAY_ON_BOARDING)
        }

    private fun mobilityActions(wallet: Wallet) =
        buildList<WalletActionItem> {
            if (wallet.isRefundable) {
                add(WalletActionItem.WRONGLY_REFUSED_PAYMENT)
            }
            add(WalletActionItem.WHERE_TO_SPEND)
            add(WalletActionItem.HELP_AND_CONTACT)
            add(WalletActionItem.REPLAY_ON_BOARDING)
        }

    private fun subventionActions() =
        buildList<WalletActionItem> {
            add(WalletActionItem.HELP_AND_CONTACT)
            add(WalletActionItem.GIFT_FAQ)
            add(WalletActionItem.REPLAY_ON_BOARDING)
        }

    /**
     * For example, a refundable MOBILITY wallet yields WRONGLY_REFUSED_PAYMENT, WHERE_TO_SPEND,
     * HELP_AND_CONTACT and REPLAY_ON_BOARDING, in that order.
     */
    fun getActions(wallet: Wallet): List<WalletActionItem> =
        when (wallet.walletType) {
            WalletType.GIFT -> giftActions(wallet)
            WalletType.MEAL_VOUCHER -> mealVoucherActions(wallet)
            WalletType.MOBILITY -> mobilityActions(wallet)
            WalletType.SUBVENTION -> subventionActions()
            WalletType.CURRENCY -> currencyActions(wallet)
            else -> emptyList()
        }
}
