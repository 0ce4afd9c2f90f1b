/*
 * Declares the callbacks a wallet screen raises for action selection, clicks and dismissals, the
 * see-all button, operation CTAs, retry and refresh. It also gets the KYC card button callback
 * from KycCardViewHolder.KycCardListener.
 */
package wallet.composables

import app.operations.WalletScreenAction
import hr.vellenex.core.remotemodels.OperationTag
import wallet.viewholders.KycCardViewHolder

public interface WalletActionListener : KycCardViewHolder.KycCardListener {
    public fun onActionSelected(action: WalletScreenAction): Unit
    public fun onSeeAllClicked(): Unit
    public fun onCtaClicked(cta: OperationTag.Cta): Unit
    public fun onActionClicked(action: WalletScreenAction): Unit
    public fun onActionDismissed(action: WalletScreenAction): Unit
    public fun onRetry(): Unit
    public fun onRefresh(): Unit

    public companion object {
        /**
         * NoOp implements all eight callbacks with empty bodies, including onKycCardButtonClicked
         * from the parent interface, so every event sent to it is ignored.
         */
        public val NoOp: WalletActionListener = object : WalletActionListener {
            override fun onActionSelected(action: WalletScreenAction) {}
            override fun onSeeAllClicked() {}
            override fun onCtaClicked(cta: OperationTag.Cta) {}
            override fun onActionClicked(action: WalletScreenAction) {}
            override fun onActionDismissed(action: WalletScreenAction) {}
            override fun onRetry() {}
            override fun onRefresh() {}
            override fun onKycCardButtonClicked() {}
        }
    }
}
