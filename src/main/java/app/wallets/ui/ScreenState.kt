/*
 * Holds the wallets screen's loading flag and its shown and hidden wallet lists.
 */
package app.wallets.ui

import hr.vellenex.core.remotemodels.wallet.Wallet

data class WalletsScreenState(
    val isLoading: Boolean,
    val shownWallets: List<Wallet>,
    val hiddenWallets: List<Wallet>
)
