/*
 * Shows a mobility wallet under the "wallet_mobility" screen name. Its factory rejects every other
 * wallet type with an IllegalStateException. Otherwise it hands the wallet to the fragment through
 * its arguments under "extra_wallet".
 */
package hr.vellenex.wallet.main

import androidx.core.os.bundleOf
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType

class MobilityWalletFragment : SingleWalletFragment() {

    override val screenName: String = "wallet_mobility"

    companion object {
        fun newInstance(wallet: Wallet): MobilityWalletFragment {
            (wallet.takeIf { it.walletType == WalletType.MOBILITY }
                ?: error("only mobility wallet type is allowed here"))
                .let {
                    val fragment = MobilityWalletFragment()
                    fragment.arguments = bundleOf(
                        "extra_wallet" to wallet
                    )
                    return fragment
                }
        }
    }
}
