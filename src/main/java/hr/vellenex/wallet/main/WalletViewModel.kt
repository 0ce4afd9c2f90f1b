/*
 * Defines what a wallet screen's view model must supply: streams of home items and card lists, a
 * ScreenState flow for the shown wallet and its feed, and commands for loading, filtering,
 * onboarding, payment requests and top-up. Because state is a StateFlow, it always holds a current
 * value, and fragments read it directly.
 */
package hr.vellenex.wallet.main

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.operations.FeedItem
import app.wallet.ui.HomeItem
import app.wallet.ui.WalletActionItem
import app.wallet.ui.WalletUi

abstract class WalletViewModel : BaseViewModel() {
    /**
     * events is a SharedFlow, so items emitted while no one collects may be lost unless the
     * implementation replays them.
     */
    abstract val events: SharedFlow<HomeItem>
    abstract val cards: Flow<List<LunchrCard>>
    abstract val user: User?
    abstract val isEligible: Boolean
    abstract val lastAction: MainAction?
    abstract val state: StateFlow<ScreenState>
    abstract fun openWallet(wallet: Wallet): WalletUi

    /**
     * fullRefresh defaults to false, so a bare loadMore() call passes false.
     */
    abstract fun loadMore(fullRefresh: Boolean = false)

    abstract fun notifyPaymentRequest(id: String)
    abstract fun clearState()
    abstract fun dismissOnboarding()
    abstract fun openHelp()
    abstract fun disableTopUp()
    abstract fun showActions()
    abstract fun openCardsList()
    abstract fun toggleArchived(wallet: Wallet)
    abstract fun cancelPaymentRequest(id: String)
    abstract fun declinePaymentRequest(reason: String?, id: String)
    abstract fun resetFilters()
    abstract fun retry()
    abstract fun onWalletAction(walletAction: WalletActionItem)
    abstract fun onDashboardOpened()

    /**
     * ScreenState is a data class, so updates are made as new copies. StateFlow skips a new value
     * that equals the current one.
     */
    data class ScreenState(
        val wallet: Wallet,
        val walletItems: List<FeedItem>,
        val displayChart: Boolean,
        val showTabs: Boolean,
        val showQuestionMark: Boolean,
        val displayKycIncentive: Boolean,
        val cardsLoading: Boolean,
        val kycRequired: Boolean,
    )
}
