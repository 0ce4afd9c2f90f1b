/*
 * Declares the wallet screen's view model. State holds the raw data it gathers, and a
 * MultiWalletStateMapper reduces that data into the OperationsUiState published on uiState.
 * One-off screen actions go out separately on the events SharedFlow. Implementations also observe
 * the lifecycle and receive the screen's clicks through the abstract handlers.
 */
package hr.vellenex.wallet.multi

import androidx.lifecycle.DefaultLifecycleObserver
import app.operations.WalletScreenAction
import app.payments.operations.OperationsUiState
import app.profile.BaseViewModel
import app.wallet.ui.WalletActionItem
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.p2p.request.OperationRequest
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.multi.WalletItem.Wallet as Wallet2
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class MultiWalletViewModel : BaseViewModel(), DefaultLifecycleObserver {

    /**
     * The nullable lists are read through orEmpty() by the mapper, so a null list yields the same
     * feed as an empty one.
     */
    data class State(
        val isFetching: Boolean,
        val wallets: List<Wallet>?,
        val scheduledWallets: List<WalletType>,
        val lastOperations: List<Operation>?,
        val operationRequests: List<OperationRequest>?,
        val hasMoreOperations: Boolean,
        val cards: List<LunchrCard>?,
        val welraRixIncentive: WelraRixIncentive,
        val learnMoreUrl: String,
    )

    /**
     * The three banner states each add a card-order section in the mapper; Hidden adds none.
     */
    sealed interface WelraRixIncentive {
        data object Hidden : WelraRixIncentive

        data object OrderBanner : WelraRixIncentive

        data object OrderInProgressBanner : WelraRixIncentive

        data object OrderInErrorBanner : WelraRixIncentive
    }

    abstract fun declinePaymentRequest(reason: String?, id: String)

    abstract fun cancelPaymentRequest(id: String)

    abstract fun onArchiveClick(item: Wallet2)

    abstract fun onCurrencyWidgetPaymentClick()

    abstract fun onItemClick(item: Wallet2)

    abstract fun onAddWalletClick()

    abstract fun refresh()

    abstract fun onWalletUuidClick(walletUuid: String)

    abstract fun notifyPaymentRequest(id: String)

    abstract fun onWalletSettingsClick(id: String)

    abstract fun onWalletAction(walletAction: WalletActionItem)

    /**
     * A SharedFlow keeps one-off actions apart from uiState, which only ever holds the latest
     * screen state.
     */
    abstract val events: SharedFlow<WalletScreenAction>

    abstract fun onActionClick(actionData: WalletScreenAction)

    abstract fun archiveWallet(walletId: String, walletLabel: String)

    abstract fun onKycCardClick()

    abstract fun onCashoutClick()

    abstract val uiState: StateFlow<OperationsUiState>
    abstract fun onOrderBannerClick()
    abstract fun onCardOrderClick()

}
