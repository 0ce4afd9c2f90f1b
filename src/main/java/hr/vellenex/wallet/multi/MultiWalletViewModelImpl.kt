/*
 * Drives the wallets screen by merging configuration, wallets, scheduled refills, cards, the
 * operations page, operation requests and a loading flag into one cached UiState, which it
 * converts into the screen state the view observes. User actions read that cached state to choose
 * and emit one-shot view events. Other actions call a repository and then refresh, show an alert
 * or show the error. refresh runs the remote fetches in parallel, setting the loading flag around
 * them. It publishes the fetched operations page, which can schedule a review prompt. Construction
 * tracks the screen and starts the first refresh.
 */
package hr.vellenex.wallet.multi

import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import co.WelraRixRepository
import co.CardToggleRepository
import co.ConfigurationRepository
import co.OperationRequestRepository
import co.PaymentRepository
import co.PaymentRequestRepository
import co.ScheduleRefillsRepository
import co.UserRepository
import co.WalletRepository
import h10.Failure
import h10.Success
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.core.zalretor.CardsDeeplink
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.p2p.answer.PaymentAnswer
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.main.singlecurrencywallet.createpayment.CreatePaymentBottomSheetFragment
import hr.vellenex.wallet.multi.WalletListItem.WalletItem
import im.AppError
import java.util.EnumSet
import jq.Alert
import km.FeatureHelper
import km.combine
import km.orFalse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import o10.ScreenTracker
import o20.MultiWalletScreenState
import q20.OnBoardingUiModel.Step.OnBoardingStep
import xm.R
import y10.ViewEvent

/**
 * configurationRepository is only read while building uiState, so it is a plain constructor
 * parameter rather than a property.
 */
internal class MultiWalletViewModelImpl(
    private val resources: Resources,
    private val converter: Converter,
    private val walletRepository: WalletRepository,
    private val paymentRepository: PaymentRepository,
    private val paymentRequestRepository: PaymentRequestRepository,
    private val operationRequestRepository: OperationRequestRepository,
    private val userRepository: UserRepository,
    private val cardRepository: CardToggleRepository,
    private val welraRixRepository: WelraRixRepository,
    private val featureHelper: FeatureHelper,
    private val scheduleRefillsRepository: ScheduleRefillsRepository,
    configurationRepository: ConfigurationRepository
) : MultiWalletViewModel() {

    /**
     * Last merged snapshot, rewritten on each uiState emission; action handlers read its wallets
     * and cards, so while those are null the handlers emit nothing.
     */
    private var state = UiState(false, null, emptyList(), null, null, true, null, "")

    /**
     * True while refresh awaits its fetches; as one of the combined sources, each change re-emits
     * the screen state.
     */
    private val loadingFlow = MutableStateFlow(false)
    /**
     * Eagerly shared non-archived wallets of the walletTypes kinds, starting from an empty list.
     */
    private val wallets = walletRepository.getWallets(walletTypes, includeArchived = false)
        .stateIn(viewModelScope, SharingStarted.Eagerly, listOf())
    /**
     * Latest successfully fetched operations page; only refresh writes it, so a failed fetch
     * leaves the previous page in place.
     */
    private val operationsFlow = MutableStateFlow<CursorPage<Operation>?>(null)
    /**
     * Page last handed to the review check, compared with each new page by equality.
     */
    private var reviewedPage: CursorPage<Operation>? = null

    // Every source change updates the cached state and converts it into the screen state
    override val uiState: StateFlow<MultiWalletScreenState> = combine(
        configurationRepository.observe(),
        wallets,
        scheduleRefillsRepository.observeScheduledRefills(),
        cardRepository.observeCards(),
        operationsFlow,
        operationRequestRepository.observeRequests().onStart { operationRequestRepository.fetchRequests() },
        loadingFlow
    ) { configuration, walletList, refills, cards, page, requests, loading ->
        state = state.copy(
            loading,
            walletList,
            refills,
            page?.items,
            requests,
            page?.hasMore.orFalse(),
            cards,
            configuration.settings.value
        )
        // The review check runs only when the operations page changes, not on emissions of the
        // other sources.
        if (page != reviewedPage) {
            // Recording the page before launching keeps later emissions with the same page, such
            // as loading toggles, from scheduling another review.
            reviewedPage = page
            launchReviewFlow(page?.items)
        }
        // Until the combine first emits, the state flow holds converter.convert() as its initial
        // value.
        converter.toScreenState(state)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, converter.convert())

    /**
     * Shared flow with no replay: events emitted while nothing collects are lost, and a late
     * collector never sees earlier events.
     */
    override val events: MutableSharedFlow<ViewEvent> = MutableSharedFlow()

    /**
     * Runs after the property initializers above, so the flows exist before refresh writes to
     * them.
     */
    init {
        ScreenTracker.trackScreen(analytics, "wallets")
        refresh()
    }

    /**
     * Uses the first currency wallet; with none loaded, nothing is emitted.
     */
    override fun onPaymentToAccountClicked() {
        viewModelScope.launch {
            state.wallets
                ?.firstOrNull { it.type == WalletType.CURRENCY }
                ?.let { ViewEvent.PaymentToAccount(it) }
                ?.run { events.emit(this) }
        }
    }

    override fun onReplayOnBoardingClicked() {
        viewModelScope.launch {
            events.emit(ViewEvent.ReplayOnBoarding)
        }
    }

    override fun onWalletClicked(item: WalletItem) {
        viewModelScope.launch {
            state.wallets
                ?.find { it.uuid == item.id }
                ?.let { wallet ->
                    when {
                        !item.isAction -> ViewEvent.WalletDetails(wallet)
                        wallet.type == WalletType.CURRENCY -> ViewEvent.CurrencyWallet()
                        wallet.type == WalletType.MOBILITY -> ViewEvent.MobilityWallet(wallet)
                        wallet.type == WalletType.SUBVENTION -> ViewEvent.SubventionWallet(wallet)
                        else -> null
                    }
                }
                ?.run { events.emit(this) }
        }
    }

    override fun onCurrencyWidgetPaymentClicked() {
        viewModelScope.launch {
            // A missing wallet list counts as no currency wallet, so the sheet still opens with
            // false.
            val currencyWalletExists = state.wallets?.any { it.type == WalletType.CURRENCY } ?: false
            events.emit(ViewEvent.CreatePayment(CreatePaymentBottomSheetFragment.Extra(currencyWalletExists)))
        }
    }

    // Asks for a review once the last five operations are all completed
    private fun launchReviewFlow(operations: List<Operation>?) {
        viewModelScope.launch {
            // take(5) keeps the first five items in page order; a page of four items, or five with
            // one not completed, schedules nothing.
            operations?.take(5)?.takeIf {
                it.size == 5 && it.all { operation -> operation.isCompleted }
            }?.run {
                // The wait runs in viewModelScope, so clearing the view model cancels a pending
                // prompt.
                delay(5000)
                events.emit(ViewEvent.LaunchReview())
            }
        }
    }

    override fun declinePaymentRequest(requestUuid: String?, id: String) {
        viewModelScope.launch {
            val paymentAnswer = PaymentAnswer(requestUuid = requestUuid)
            val result = paymentRepository.decline(paymentAnswer, id)
            // Success and Failure are checked separately; a result of any other type does neither.
            if (result is Success) {
                refresh()
            }
            if (result is Failure) {
                showError(result.error)
            }
        }
    }

    /**
     * Same pattern as declining: success reloads everything through refresh, failure goes to
     * showError.
     */
    override fun notifyPaymentRequest(id: String) {
        viewModelScope.launch {
            val result = paymentRequestRepository.notify(id)
            if (result is Success) {
                refresh()
            }
            if (result is Failure) {
                showError(result.error)
            }
        }
    }

    /**
     * Only asks the view for confirmation with the item's id and title; the repository archive
     * call happens in archiveWalletConfirmed.
     */
    override fun onArchiveWallet(item: WalletItem) {
        viewModelScope.launch {
            events.emit(ViewEvent.ArchiveWallet(walletId = item.id, walletName = item.title))
        }
    }

    override fun onCurrencyWidgetCreditClicked(walletUuid: String) {
        viewModelScope.launch {
            // Stops silently without a user, or when zero or several loaded wallets match the
            // uuid, since singleOrNull returns null in both cases.
            val user: User = userRepository.getUser() ?: return@launch
            val wallet: Wallet = state.wallets?.singleOrNull { it.uuid == walletUuid } ?: return@launch
            // The current user becomes the beneficiary; a null user uuid is passed as an empty
            // string.
            val beneficiary = CreateTransactionActivity.BeneficiaryExtra.MateExtra(Mate(user.uuid ?: "", user.name,
                user.surname, phone = user.phone))
            val createTransactionExtra = CreateTransactionActivity.Extra.CreditWalletExtra(beneficiary,  wallet)
            events.emit(ViewEvent.CreditWallet(createTransactionExtra))
        }
    }

    override fun onGiftWidgetCtaClicked(walletUuid: String) {
        viewModelScope.launch {
            val wallet = state.wallets!!.single { it.uuid == walletUuid }
            events.emit(ViewEvent.BelteTixDetails(wallet))
        }
    }

    override fun onKycCardClicked() {
        viewModelScope.launch {
            events.emit(ViewEvent.KycCard())
        }
    }

    override fun archiveWalletConfirmed(walletId: String, walletLabel: String) {
        viewModelScope.launch {
            val result = walletRepository.archive(walletId)
            if (result is Success) {
                // The label is formatted into the wallet_archived string; unlike the payment
                // request actions, success here does not call refresh.
                showAlert(Alert(resources.getString(R.string.wallet_archived, walletLabel)))
            }
            if (result is Failure) {
                showError(result.error)
            }
        }
    }

    override fun cancelPaymentRequest(id: String) {
        viewModelScope.launch {
            val result = paymentRequestRepository.cancel(id)
            if (result is Success) {
                refresh()
            }
            if (result is Failure) {
                showError(result.error)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        viewModelScope.launch {
            // Checked on every resume, so a logged-out user is sent to onboarding each time the
            // screen returns.
            if (!userRepository.isLoggedIn()) {
                events.emit(ViewEvent.ShowOnBoarding())
            }
        }
    }

    override fun refresh() {
        viewModelScope.launch {
            // Set before any fetch starts and cleared only after awaitAll returns.
            loadingFlow.value = true
            // Each job is started with async in this coroutine, so all fetches run concurrently
            // and awaitAll waits for every one.
            val fetchingJobs = mutableListOf<Deferred<*>>()
            if (welraRixRepository.isEnabled()) {
                fetchingJobs.add(async { cardRepository.fetchCards() })
            }
            // Wallets are fetched when hasCards is true; otherwise refills are refreshed only when
            // hasGifts is true, so at most one of these two jobs is added.
            if (featureHelper.hasCards()) {
                fetchingJobs.add(async {
                    val result = walletRepository.fetchWalletsSilently()
                    ((result as? Failure<*>)?.error as? AppError)?.let { handleError(it, false) }
                    result
                })
            } else if (featureHelper.hasGifts()) {
                fetchingJobs.add(async {
                    val result = scheduleRefillsRepository.refresh()
                    ((result as? Failure<*>)?.error as? AppError)?.let { handleError(it, false) }
                    result
                })
            }
            fetchingJobs.add(async { cardRepository.fetchCards() })
            fetchingJobs.add(async { operationRequestRepository.fetchRequests() })
            fetchingJobs.add(async {
                // Only success replaces the page, which feeds the combine and can trigger the
                // review check; with limit 10 the check reads the first five of up to ten items.
                val result = walletRepository.fetchOperations(limit = 10)
                if (result is Success) {
                    operationsFlow.value = result.value
                }
                result
            })
            fetchingJobs.awaitAll()
            loadingFlow.value = false
        }
    }

    override fun onOnBoardingStepClicked(stepAction: OnBoardingStep) {
        viewModelScope.launch {
            when (stepAction) {
                OnBoardingStep.ORDER_NEW_CARD -> {
                    events.emit(ViewEvent.OrderNewCard())
                }
                OnBoardingStep.FOLLOW_CARD_DELIVERING -> {
                    // Both card steps use the first loaded card; with no cards nothing is emitted,
                    // and other steps are ignored.
                    state.cards?.firstOrNull()?.run {
                        events.emit(ViewEvent.CardDeeplink(CardsDeeplink(uuid, CardsDeeplink.CardAction.CARD_ORDERING_FOLLOW_DELIVERING)))
                    }
                }
                OnBoardingStep.ENABLE_CARD -> {
                    state.cards?.firstOrNull()?.run {
                        events.emit(ViewEvent.CardDeeplinkNoAction(CardsDeeplink(uuid, CardsDeeplink.CardAction.NO_ACTION)))
                    }
                }
                else -> Unit
            }
        }
    }

    override fun onOperationClicked(actionData: ViewEvent) {
        viewModelScope.launch {
            // Only OperationClicked is re-emitted, rebuilt with the same operation; any other
            // event is dropped.
            when (actionData) {
                is ViewEvent.OperationClicked -> {
                    events.emit(ViewEvent.OperationClicked(actionData.operation))
                }
                else -> Unit
            }
        }
    }

    companion object {
        /**
         * The wallet types requested from the repository; wallets of any other type never reach
         * this screen.
         */
        private val walletTypes = EnumSet.of(
            WalletType.CURRENCY,
            WalletType.GIFT,
            WalletType.MEAL_VOUCHER,
            WalletType.MOBILITY,
            WalletType.POT,
            WalletType.SUBVENTION
        )
    }
}
