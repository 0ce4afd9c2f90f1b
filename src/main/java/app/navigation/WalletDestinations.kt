package app.navigation

import hr.vellenex.core.remotemodels.wallet.Wallet

data class WalletDetail(val wallet: Wallet) : NavDestination

/** The eligibility screen of a wallet. */
data class WalletScreen(val wallet: Wallet?) : NavDestination

data object WalletOverview : NavDestination
