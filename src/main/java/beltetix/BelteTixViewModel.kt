/*
 * Reads the repository's wallet state once at construction, keeps only gift wallets with a
 * positive balance, and orders them by expiry.
 */
package beltetix

import app.wallet3.WalletRepository
import hr.vellenex.core.remotemodels.isPositive
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType

/**
 * Exposes the gift wallets with a positive balance, sorted by expiry date.
 */
class BelteTixViewModel(
    walletRepository: WalletRepository,
) : BelteTixSource() {

    /**
     * Computed once, so later changes to the repository state are not reflected here.
     */
    override val wallets: List<Wallet> = filterGiftWallets(
        walletRepository.getWalletsState().value,
    )

    private fun filterGiftWallets(data: List<Wallet>?): List<Wallet> {
        // A null state yields an empty list.
        val wallets = (data ?: emptyList())
            .filter { wallet ->
                wallet.balance.isPositive &&
                        wallet.walletType == WalletType.GIFT
            }

        // The sort is stable, so wallets with equal expiry keep their repository order.
        return wallets.sortedWith(WalletComparator())
    }

    private class WalletComparator : Comparator<Wallet> {
        override fun compare(o1: Wallet, o2: Wallet): Int =
            compareValues(o1.expireOn, o2.expireOn)
    }
}
