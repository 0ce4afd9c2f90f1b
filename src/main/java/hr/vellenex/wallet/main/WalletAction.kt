/*
 * Closed set of wallet-screen actions, each also a HomeItem: picking a wallet, showing benefit
 * details, an action list, a loading change, or dismissal.
 */
package hr.vellenex.wallet.main

import app.wallet.ui.HomeItem
import app.wallet.ui.WalletActionItem

internal sealed interface WalletAction : HomeItem {

    class WalletSelected(val wallet: hr.vellenex.core.remotemodels.wallet.Wallet) : WalletAction

    class BenefitDetails(val benefitName: String, val date: String) : WalletAction

    class ActionList(val actions: List<WalletActionItem>) : WalletAction

    class LoadingAction(val isLoading: Boolean) : WalletAction

    data object Dismiss : WalletAction
}
