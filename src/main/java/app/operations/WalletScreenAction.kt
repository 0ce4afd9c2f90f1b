/*
 * Defines the closed set of actions a wallet screen can emit, so a handler can match them
 * exhaustively in a when expression. Most subtypes carry only the id, model or extra needed for
 * the next step. Parameterless ones signal plain events such as dismiss, confirm, retry or
 * refresh. Two nested sealed groups, empty-state actions and list actions, let a handler narrow
 * its match to one group.
 */
package app.operations

import app.wallet.ui.WalletActionItem
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.p2p.request.OperationRequest
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.main.singlecurrencywallet.createpayment.CreatePaymentBottomSheetFragment

sealed class WalletScreenAction {
    /**
     * EmptyWalletAction is the only subtype of this group shown here.
     */
    sealed class WalletEmptyStateAction : WalletScreenAction()
    class EmptyWalletAction : WalletEmptyStateAction()

    /**
     * Rename and actions-group are the list actions declared here.
     */
    sealed class WalletListAction : WalletScreenAction()

    class WalletRenameAction(
        val walletId: String,
        val walletLabel: String,
    ) : WalletListAction()

    class WalletActionsGroup(
        val actions: List<WalletActionItem>,
    ) : WalletListAction()

    class PaymentRequestOpenAction(
        val paymentRequestId: String,
    ) : WalletScreenAction()

    class PaymentRequestDetailAction(
        val paymentRequestId: String,
    ) : WalletScreenAction()

    class WalletIdAction(
        val walletId: String,
    ) : WalletScreenAction()

    class FaqOpenAction(
        val faqUrl: String,
    ) : WalletScreenAction()

    class PaymentRequestCancelAction(
        val paymentRequestId: String,
    ) : WalletScreenAction()

    /**
     * Parameterless actions are classes rather than objects, so each instance is distinct and
     * compares by identity.
     */
    class DismissAction : WalletScreenAction()

    class ConfirmAction : WalletScreenAction()

    class RetryAction : WalletScreenAction()

    class RefreshAction : WalletScreenAction()

    /** Opens the card order (the wallet list's card-order banner). */
    class WelraRixAction : WalletScreenAction()

    class WalletDetailAction(
        val wallet: Wallet,
    ) : WalletScreenAction()

    class SmartCardsOpenAction(
        val smartCardsList: SmartCardsList,
    ) : WalletScreenAction()

    class CreateTransactionAction(
        val extra: CreateTransactionActivity.Extra,
    ) : WalletScreenAction()

    /**
     * smartCards starts null and only this class can assign it, unlike SmartCardsOpenAction, which
     * requires its list at construction.
     */
    class SmartCardsAction protected constructor() : WalletScreenAction() {
        var smartCards: SmartCardsList? = null
            private set
    }

    class WalletSettingsAction(
        val wallet: Wallet,
    ) : WalletScreenAction()

    class WalletHistoryAction(
        val wallet: Wallet,
    ) : WalletScreenAction()

    class OperationDetailAction(
        val operation: Operation,
    ) : WalletScreenAction()

    class OperationRequestAction(
        val extra: OperationRequest,
    ) : WalletScreenAction()

    class WalletShareAction(val wallet: Wallet) : WalletScreenAction()

    class CreatePaymentAction(
        val extra: CreatePaymentBottomSheetFragment.Extra,
    ) : WalletScreenAction()
}
