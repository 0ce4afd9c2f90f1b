package app.wallet.ui

import hr.vellenex.core.remotemodels.wallet.Wallet

/**
 * Plain class, so two instances built from the same wallet are never equal; equality is by
 * reference.
 */
class WalletHeaderItem(val wallet: Wallet) : HomeItem
