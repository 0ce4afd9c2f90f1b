package app.wallet.ui

import hr.vellenex.core.remotemodels.wallet.Wallet

/**
 * Plain class, so equality is by reference, not by the wallet it holds.
 */
class WalletBalanceItem(val wallet: Wallet) : HomeItem
