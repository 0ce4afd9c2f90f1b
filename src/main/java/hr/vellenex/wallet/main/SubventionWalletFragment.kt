/*
 * Shows a subvention wallet under the "wallet_subvention" screen name. Its factory accepts only
 * SUBVENTION wallets and throws IllegalStateException for any other type.
 */
package hr.vellenex.wallet.main

import androidx.core.os.bundleOf
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType

class SubventionWalletFragment : SingleWalletFragment() {

    override val screenName: String = "wallet_subvention"

    companion object {
        private const val EXTRA_REPLAY_ONBOARDING = "extra_replay_onboarding"
        /**
         * The arguments carry two entries: the wallet under "extra_wallet" and replayOnBoarding
         * under EXTRA_REPLAY_ONBOARDING. For example, passing true stores true under that key.
         */
        fun newInstance(wallet: Wallet, replayOnBoarding: Boolean): SubventionWalletFragment {
            (wallet.takeIf { it.walletType == WalletType.SUBVENTION }
                ?: error("only subvention wallet type is allowed here"))
                .let {
                    val fragment = SubventionWalletFragment()
                    fragment.arguments = bundleOf(
                        "extra_wallet" to wallet,
                        EXTRA_REPLAY_ONBOARDING to replayOnBoarding
                    )
                    return fragment
                }
        }
    }
}
