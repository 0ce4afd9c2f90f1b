/*
 * Gathers the click listeners of the wallet feed's view holders into one interface, so one host
 * can serve currency, KYC, payment request, voucher, mobility, pot, subvention and gift rows. It
 * also adds onTypeSelected for picking an empty transaction type. DefaultWalletCallbacks holds
 * lifecycle, wallet and pot hooks that take the callbacks instance as their first argument. Every
 * hook's body is empty, so calling one changes nothing.
 */
package hr.vellenex.wallet.main

import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import app.operations.WalletScreenAction
import app.wallet.payment.EmptyTransactionType
import wallet.viewholders.CurrencyHeaderViewHolder.CurrencyHeaderClickListener
import wallet.viewholders.GiftVoucherViewHolder.GiftVoucherListener
import wallet.viewholders.KycCardViewHolder.KycCardListener
import wallet.viewholders.MealVoucherHeaderViewHolder.MealVoucherClickListener
import wallet.viewholders.MobilityHeaderViewHolder.MobilityClickListener
import wallet.viewholders.OperationListItemV2ViewHolder.OperationListItemV2Listener
import wallet.viewholders.OperationListItemViewHolder.OperationListItemListener
import wallet.viewholders.PaymentRequestVH.PaymentRequestListener
import wallet.viewholders.PotHeaderViewHolder.PotHeaderListener
import wallet.viewholders.SubventionHeaderViewHolder.SubventionClickListener

interface WalletCallbacks :
    CurrencyHeaderClickListener,
    KycCardListener,
    PaymentRequestListener,
    MealVoucherClickListener,
    OperationListItemListener,
    OperationListItemV2Listener,
    MobilityClickListener,
    PotHeaderListener,
    SubventionClickListener,
    GiftVoucherListener {
    /**
     * type is nullable, so implementers must handle a selection with no type.
     */
    fun onTypeSelected(type: EmptyTransactionType?)

    /**
     * These hooks are functions of a shared object rather than interface defaults. Callers must
     * therefore pass the callbacks instance explicitly, and implementers cannot override the
     * hooks.
     */
    object DefaultWalletCallbacks {

        fun onCreate(walletCallbacks: WalletCallbacks) {
        }

        fun onStart(walletCallbacks: WalletCallbacks) {
        }

        fun onResume(walletCallbacks: WalletCallbacks) {
        }

        fun onWalletLoaded(walletCallbacks: WalletCallbacks, wallet: Wallet) {
        }

        // Unlike onTypeSelected, this hook takes a non-null type.
        fun onTypeChanged(walletCallbacks: WalletCallbacks, type: EmptyTransactionType) {
        }

        fun onActionClicked(walletCallbacks: WalletCallbacks, action: WalletScreenAction) {
        }

        fun onAction(walletCallbacks: WalletCallbacks, action: WalletScreenAction) {
        }

        fun onPause(walletCallbacks: WalletCallbacks) {
        }

        fun onDestroy(walletCallbacks: WalletCallbacks) {
        }

        // Each pot hook receives the single Pot involved, along with the callbacks instance.
        fun onPotLoaded(walletCallbacks: WalletCallbacks, pot: Pot) {
        }

        fun onPotSelected(walletCallbacks: WalletCallbacks, pot: Pot) {
        }

        fun onPotRefreshed(walletCallbacks: WalletCallbacks, pot: Pot) {
        }

        fun onPotChanged(walletCallbacks: WalletCallbacks, pot: Pot) {
        }

        fun onPotRemoved(walletCallbacks: WalletCallbacks, pot: Pot) {
        }

        fun onWalletRefreshed(walletCallbacks: WalletCallbacks, wallet: Wallet) {
        }
    }
}
