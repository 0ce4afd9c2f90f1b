/*
 * Drives a wallet screen by merging cached wallets, wallet types, cards, an operations page,
 * pending operation requests, a card-ordering incentive and a loading flag into one UI state, and
 * by turning user clicks into one-shot screen events. Every merge also copies its inputs into the
 * mutable viewState, and the click handlers read that snapshot, so they act on whatever the last
 * merge saw. The refresh method, called once at construction, reloads wallets, cards, operation
 * requests and the latest operations in parallel, and the flows then push the new data through the
 * merge. Repository calls return Ok or Err, and failures go to the shared network-error handling.
 */
package hr.vellenex.wallet.multi

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import common.combine8
import app.common.isTrue
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.p2p.answer.PaymentAnswer
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType.CURRENCY
import hr.vellenex.core.remotemodels.wallet.WalletType.GIFT
import hr.vellenex.core.remotemodels.wallet.WalletType.MEAL_VOUCHER
import hr.vellenex.core.remotemodels.wallet.WalletType.MOBILITY
import hr.vellenex.core.remotemodels.wallet.WalletType.POT
import hr.vellenex.core.remotemodels.wallet.WalletType.SUBVENTION
import hr.vellenex.wallet.main.singlecurrencywallet.createpayment.CreatePaymentBottomSheetFragment
import hr.vellenex.wallet.multi.MultiWalletViewModel.WelraRixIncentive
import hr.vellenex.wallet.multi.MultiWalletViewModel.WelraRixIncentive.Hidden as HiddenIncentive
import hr.vellenex.wallet.multi.MultiWalletViewModel.WelraRixIncentive.OrderBanner as OrderBannerIncentive
import hr.vellenex.wallet.multi.MultiWalletViewModel.WelraRixIncentive.OrderInErrorBanner as OrderInErrorBannerIncentive
import hr.vellenex.wallet.multi.MultiWalletViewModel.WelraRixIncentive.OrderInProgressBanner as OrderInProgressBannerIncentive
import hr.vellenex.wallet.multi.MultiWalletViewModel.State as ViewModelState
import hr.vellenex.wallet.multi.WalletItem.Wallet as Wallet2
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet.ui.WalletActionItem
import app.operations.WalletScreenAction
import app.operations.WalletScreenAction.WelraRixAction
import app.operations.WalletScreenAction.ConfirmAction
import app.operations.WalletScreenAction.CreatePaymentAction
import app.operations.WalletScreenAction.CreateTransactionAction
import app.operations.WalletScreenAction.DismissAction
import app.operations.WalletScreenAction.FaqOpenAction
import app.operations.WalletScreenAction.OperationDetailAction
import app.operations.WalletScreenAction.RefreshAction
import app.operations.WalletScreenAction.RetryAction
import app.operations.WalletScreenAction.SmartCardsOpenAction
import app.operations.WalletScreenAction.WalletActionsGroup
import app.operations.WalletScreenAction.WalletDetailAction
import app.operations.WalletScreenAction.WalletHistoryAction
import app.operations.WalletScreenAction.WalletIdAction
import app.operations.WalletScreenAction.WalletRenameAction
import app.operations.WalletScreenAction.WalletSettingsAction
import app.operations.WalletScreenAction.WalletShareAction
import hr.vellenex.core.remotemodels.welrarix.CreateStatus as OrderStatus
import app.payments.operations.OperationsUiState
import app.profile.SnackbarData
import app.wallet3.WelraRixService
import app.wallet3.CardService
import app.wallet3.ConfigurationRepository
import app.wallet3.OperationRequestRepository
import app.wallet3.PaymentRequestRepository
import app.wallet3.PaymentVerifier
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import app.wallet3.WalletRepository
import app.result.Err
import app.result.Ok
import app.resources2.StringResources
import java.util.EnumSet

class WalletViewModel(
    private val resources: Resources,
    private val converter: MultiWalletStateMapper,
    private val walletRepository: WalletRepository,
    private val paymentRepository: PaymentVerifier,
    private val paymentRequestRepository: PaymentRequestRepository,
    private val operationRequestRepository: OperationRequestRepository,
    private val userRepository: UserSessionManager,
    private val cardRepository: CardService,
    private val welraRixRepository: WelraRixService,
    multiProgramRepository: ProgramService,
    configurationRepository: ConfigurationRepository
) : MultiWalletViewModel() {

    /**
     * Created with no replay or buffer, so emit waits for the current collectors, and an event
     * emitted while nothing collects is lost rather than kept for a later subscriber.
     */
    override val events: MutableSharedFlow<WalletScreenAction> = MutableSharedFlow()

    /**
     * True only while refresh is awaiting its parallel loads; it becomes isFetching in the merged
     * state.
     */
    private val loadingFlow = MutableStateFlow(false)
    /**
     * Only the wallets that are not archived (the hidden-wallets screen lists the others). This
     * only observes cached wallets starting from an empty list; the network refresh happens in
     * refresh.
     */
    private val walletsFlow: StateFlow<List<Wallet>> = walletRepository.wallets(SUPPORTED_WALLET_TYPES, archived = false).stateIn(viewModelScope, SharingStarted.Eagerly, listOf())

    /**
     * Picks the card-ordering banner each time the ordering info emits, in priority order: an
     * active card hides the banner whatever the orders say, a pending order beats a failed one,
     * and eligibility decides only when there is neither. For example, a user with no active card
     * and with one FAILED and one PENDING order gets the in-progress banner. Because this is a map
     * over orderingInfo, hasActiveCard and checkEligibility are re-evaluated only on new ordering
     * info, not when the cards change.
     */
    private val welraRixStateFlow: Flow<WelraRixIncentive> =
        welraRixRepository.orderingInfo.map { orderingInfo ->
            val pending = orderingInfo?.any { it.createStatus == OrderStatus.PENDING }.isTrue
            val failed = orderingInfo?.any { it.createStatus == OrderStatus.FAILED }.isTrue

            val type = when {
                cardRepository.hasActiveCard() -> HiddenIncentive
                pending -> OrderInProgressBannerIncentive
                failed -> OrderInErrorBannerIncentive
                welraRixRepository.checkEligibility() -> OrderBannerIncentive
                else -> HiddenIncentive
            }

            type
        }

    /**
     * Latest operations page from refresh; it stays null until a page loads successfully, which
     * leaves lastOperations null and hasMoreOperations false in the state.
     */
    private val cursorPageFlow = MutableStateFlow<CursorPage<Operation>?>(null)
    /**
     * The page last handed to launchOperationsCheck, compared by equality; because it starts as
     * null, the first merge, which sees a null page, starts no check.
     */
    private var checkedPage: CursorPage<Operation>? = null

    /**
     * Snapshot shared between the uiState merge, which overwrites every field on each emission,
     * and the click handlers, which read it. Until the first merge, wallets is null, so handlers
     * that look up a wallet find nothing.
     */
    private var viewState: ViewModelState = ViewModelState(
        isFetching = false,
        wallets = null,
        scheduledWallets = listOf(),
        lastOperations = null,
        operationRequests = null,
        hasMoreOperations = true,
        cards = null,
        welraRixIncentive = HiddenIncentive,
        learnMoreUrl = ""
    )

    /**
     * Read once from the configuration value present at construction; later configuration updates
     * reach learnMoreUrl in the state but not this value, which is the one the FAQ action
     * receives.
     */
    private val baseUrl: String = configurationRepository.configurationState.value?.urls?.faqMealVoucherLimit ?: ""

    /**
     * Eight sources feed the merge, and flushOperations runs whenever collection of the
     * operation-request flow starts. Eager sharing starts that collection at construction and
     * exposes converter.getInitialState() until the first merge. Each emission rebuilds viewState
     * and passes it to converter.reduce to produce the screen state.
     */
    override val uiState: StateFlow<OperationsUiState> = combine8(
        configurationRepository.configurationFlow,
        walletsFlow,
        multiProgramRepository.observeWalletTypes(),
        cardRepository.cards,
        cursorPageFlow,
        operationRequestRepository.operationRequests.onStart { operationRequestRepository.flushOperations() },
        welraRixStateFlow,
        loadingFlow,
    ) { configuration, wallets, scheduledWallets, cards, cursorPage, operations, welraRixState, isLoading ->

        viewState = viewState.copy(
            isFetching = isLoading,
            wallets = wallets,
            scheduledWallets = scheduledWallets,
            lastOperations = cursorPage?.items,
            operationRequests = operations,
            hasMoreOperations = cursorPage?.hasNextItems.isTrue,
            cards = cards,
            welraRixIncentive = welraRixState,
            learnMoreUrl = configuration?.urls?.faqMealVoucherLimit.orEmpty()
        )


        // Runs only when the page changes, not on the other sources' emissions.
        if (cursorPage != checkedPage) {
            checkedPage = cursorPage
            launchOperationsCheck(cursorPage?.items)
        }

        converter.reduce(viewState)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, converter.getInitialState())

    /**
     * Runs after all the property initialisers above, so refresh writes to flows that the merge is
     * already collecting.
     */
    init {
        refresh()
    }


    /**
     * On success, shows a snackbar formatted with walletLabel; on failure, passes the error to
     * showNetworkError. No refresh is started here.
     */
    override fun archiveWallet(walletId: String, walletLabel: String) {
        viewModelScope.launch {
            val result = walletRepository.archiveWallet(walletId)
            if (result is Ok) {
                emitSnackbar(SnackbarData(resources.getString(StringResources.walletRefreshedMessage, walletLabel)))
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    /**
     * On success, reloads everything through refresh rather than editing the state locally; on
     * failure, shows the network error.
     */
    override fun cancelPaymentRequest(id: String) {
        viewModelScope.launch {
            val result = paymentRequestRepository.cancelPaymentRequest(id)
            if (result is Ok) {
                refresh()
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    /**
     * The answer carries only the decline reason, which may be null, and is sent for the request
     * id through verifyPaymentAnswer; the result is handled as in cancelPaymentRequest.
     */
    override fun declinePaymentRequest(declinedReason: String?, id: String) {
        viewModelScope.launch {
            val result = PaymentAnswer(declinedReason = declinedReason).let { paymentRepository.verifyPaymentAnswer(it, id) }
            if (result is Ok) {
                refresh()
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    /**
     * Uses the same result handling as the other payment-request calls: refresh on Ok, network
     * error on Err.
     */
    override fun notifyPaymentRequest(id: String) {
        viewModelScope.launch {
            val result = paymentRequestRepository.notifyPaymentRequest(id)
            if (result is Ok) {
                refresh()
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    /**
     * Always emits the same three items in this order: HELP_AND_CONTACT, MV_FAQ and
     * REPLAY_ON_BOARDING. onWalletAction handles whichever one the user picks.
     */
    override fun onAddWalletClick() {
        viewModelScope.launch {
            events.emit(
                WalletActionsGroup(
                    buildList {
                        add(WalletActionItem.HELP_AND_CONTACT)
                        add(WalletActionItem.MV_FAQ)
                        add(WalletActionItem.REPLAY_ON_BOARDING)
                    }
                )
            )
        }
    }

    /**
     * Emits a WalletRenameAction with the item's uuid and label; nothing is archived here.
     */
    override fun onArchiveClick(item: Wallet2) {
        viewModelScope.launch {
            events.emit(WalletRenameAction(item.uuid, item.label))
        }
    }

    /**
     * Only asks the repository to refresh its settings and emits no event; the banner changes only
     * if the ordering info flow emits afterwards.
     */
    override fun onOrderBannerClick() {
        viewModelScope.launch {
            welraRixRepository.refreshSettings()
        }
    }

    /**
     * Reads the banner last merged into viewState: the order and error banners start ordering, the
     * in-progress banner opens the smart-cards list, and Hidden emits nothing.
     */
    override fun onCardOrderClick() {
        viewModelScope.launch {

            val action = when (viewState.welraRixIncentive) {
                OrderBannerIncentive, OrderInErrorBannerIncentive -> WelraRixAction()
                OrderInProgressBannerIncentive -> SmartCardsOpenAction(SmartCardsList())
                else -> null
            }

            if (action != null) {
                events.emit(action)
            }
        }
    }

    /**
     * Builds a credit-wallet transaction whose beneficiary is the signed-in user, shaped as a
     * mate.
     */
    override fun onWalletUuidClick(walletUuid: String) {
        viewModelScope.launch {
            val user = userRepository.getUser() ?: return@launch
            // singleOrNull yields null for both zero and several wallets with this id, so in
            // either case, as with a missing user, nothing is emitted.
            val wallet = viewState.wallets?.singleOrNull { it.walletId == walletUuid } ?: return@launch

            events.emit(
                CreateTransactionAction(
                    extra = CreateTransactionActivity.Extra.CreditWalletExtra(
                        beneficiary = CreateTransactionActivity.BeneficiaryExtra.MateExtra(
                            mate = Mate(
                                uuid = user.uuid ?: "",
                                firstName = user.firstName,
                                lastName = user.lastName,
                                avatarUrl = user.avatarPicture?.url
                            )
                        ),
                        wallet = wallet
                    )
                )
            )
        }
    }

    /**
     * Cashout is offered only when a CURRENCY wallet is loaded; while wallets is still null, the
     * comparison with true gives false.
     */
    override fun onCurrencyWidgetPaymentClick() {
        viewModelScope.launch {
            events.emit(
                CreatePaymentAction(
                    extra = CreatePaymentBottomSheetFragment.Extra(
                        isCashoutVisible = viewState.wallets?.any { it.walletType == CURRENCY } == true
                    )
                )
            )
        }
    }

    /**
     * Requires wallets to be loaded and exactly one of them to have this id: the !! throws on
     * null, and single throws on zero or duplicate matches, inside the launched coroutine.
     */
    override fun onWalletSettingsClick(walletUuid: String) {
        viewModelScope.launch {
            events.emit(WalletSettingsAction(viewState.wallets!!.single { it.walletId == walletUuid }))
        }
    }

    override fun onKycCardClick() {
        viewModelScope.launch {
            events.emit(DismissAction())
        }
    }

    /**
     * Only OperationDetailAction is forwarded, re-emitted as a new instance carrying the same
     * operation; any other action is ignored.
     */
    override fun onActionClick(actionData: WalletScreenAction) {
        viewModelScope.launch {
            if (actionData is OperationDetailAction) {
                events.emit(OperationDetailAction(actionData.operation))
            }
        }
    }

    /**
     * The return inside the argument leaves the coroutine before emit when no CURRENCY wallet is
     * loaded; when there are several, the first one is used.
     */
    override fun onCashoutClick() {
        viewModelScope.launch {
            events.emit(
                WalletDetailAction(
                    wallet = viewState.wallets
                        ?.firstOrNull { it.walletType == CURRENCY }
                        ?: return@launch
                )
            )
        }
    }

    /**
     * Maps each of the three menu items offered by onAddWalletClick to one event; any other item
     * emits nothing.
     */
    override fun onWalletAction(walletAction: WalletActionItem) {
        viewModelScope.launch {
            when (walletAction) {
                WalletActionItem.REPLAY_ON_BOARDING -> events.emit(RefreshAction())
                WalletActionItem.HELP_AND_CONTACT -> events.emit(RetryAction())
                // Uses baseUrl as captured at construction, not the current configuration.
                WalletActionItem.MV_FAQ -> events.emit(FaqOpenAction(baseUrl))

                else -> {

                }

            }

        }
    }

    override fun onItemClick(item: Wallet2) {
        viewModelScope.launch {
            viewState.wallets
                ?.firstOrNull { it.walletId == item.uuid }
                ?.let {
                    // Branch order matters: a wallet that need not be activated gets the share
                    // action whatever its type. Only wallets that must be activated fall through
                    // to the type checks, where CURRENCY gives the id action, MOBILITY gives the
                    // history action and other types give nothing. For example, a MOBILITY wallet
                    // with mustBeActivated false emits WalletShareAction, and with it true emits
                    // WalletHistoryAction. mustBeActivated comes from the clicked item, while the
                    // type comes from the matched wallet.
                    val action = when {
                        !item.mustBeActivated -> WalletShareAction(it)
                        it.walletType == CURRENCY -> WalletIdAction(it.walletId)
                        it.walletType == MOBILITY -> WalletHistoryAction(it)
                        else -> null
                    }
                    if (action != null) {
                        events.emit(action)
                    }
                }
        }
    }

    /**
     * Sets the loading flag, runs four loads concurrently and clears the flag once awaitAll has
     * all four results.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun refresh() {
        viewModelScope.launch {
            loadingFlow.value = true
            listOf(
                async {
                    // Only an Err whose error is a NetworkError is shown, passed along with false
                    // as the second argument; other failures show nothing.
                    val result = walletRepository.refreshWallets()
                    ((result as? Err)?.error as? NetworkError)?.let { showNetworkError(it, false) }
                    result
                },
                async {
                    cardRepository.syncCards()
                },
                async { operationRequestRepository.flushOperations() },
                async {
                    // Requests the latest 10 operations. Only a successful page replaces
                    // cursorPageFlow, which reruns the merge and may start launchOperationsCheck;
                    // on failure, the previous page stays.
                    val result = walletRepository.getLastOperations(per = 10)
                    if (result is Ok) {
                        cursorPageFlow.value = result.value
                    }
                    result
                }
            ).awaitAll()

            loadingFlow.value = false
        }
    }

    /**
     * Emits ConfirmAction after a 5000 ms delay when the first five operations of the page all
     * have noTransactionIsFlagged set. With fewer than five operations nothing happens, so a page
     * of 4 never triggers it; a page of 10 whose first five qualify does trigger it, even if the
     * later ones do not.
     */
    private fun launchOperationsCheck(operations: List<Operation>?) {
        viewModelScope.launch {
            val lastOperations: List<Operation> = operations.orEmpty().take(5)
            if (lastOperations.size < 5) return@launch
            if (!lastOperations.all { it.noTransactionIsFlagged }) return@launch

            delay(5000)
            events.emit(ConfirmAction())
        }
    }

    /**
     * Wallet types requested from the repository when observing wallets for this screen.
     */
    companion object {
        private val SUPPORTED_WALLET_TYPES = EnumSet.of(CURRENCY, GIFT, MEAL_VOUCHER, MOBILITY, POT, SUBVENTION)
    }

}
