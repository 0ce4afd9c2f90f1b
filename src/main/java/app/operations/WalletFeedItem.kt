package app.operations

import app.wallet.ui.WalletItemAdapter
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.main.WalletViewModel

/**
 * Wrapper for a Wallet model object together with its transaction adapter and view model.
 */
class WalletFeedItem(
    var wallet: Wallet,
    val transactionAdapter: WalletItemAdapter,
    val walletsVM: WalletViewModel,
    var walletObserver: WalletClickListener? = null
)
