/*
 * Shows a single gift wallet. The factory accepts only GIFT wallets and passes the wallet in the
 * arguments under "extra_wallet". Each resume sends a "wallet_gift" analytics event carrying the
 * wallet's subtype name.
 */
package hr.vellenex.wallet.main

import androidx.core.os.bundleOf
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType

class BelteTixFragment : SingleWalletFragment() {

    override fun onResume() {
        super.onResume()
        val vmState = viewModel.state.value
        // No event is sent when the current state's wallet has a null subtype or a null subtype
        // name.
        vmState.wallet.subType.let {
            it?.name?.let { sub -> analyticsTracker.trackEvent("wallet_gift", mapOf("subtype" to sub)) }
        }
    }

    companion object {
        fun newInstance(wallet: Wallet): BelteTixFragment {
            (wallet.takeIf { it.walletType == WalletType.GIFT }
                ?: error("only gift wallet type is allowed here"))
                .let {
                    return BelteTixFragment().apply { arguments = bundleOf("extra_wallet" to wallet) }
                }
        }
    }
}
