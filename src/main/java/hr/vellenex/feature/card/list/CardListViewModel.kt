/*
 * Drives the card list screen by merging each card's own data with its top-up card, wallet
 * tokenization state and order info, then mixing in app-wide ordering, Samsung Pay, CGPS and
 * Google Wallet state to build the screen data that uiState publishes. ConsolidatedCardConverter
 * receives this class's action handlers as callbacks, so a tap on a rendered card runs one of the
 * private methods below. Those handlers launch coroutines in viewModelScope, call the services and
 * report back through three shared flows: navigationEvents, messages and effects. Sensitive
 * actions such as the PIN, card details and virtual card activation first pass checkIdentification
 * and then a strong customer authentication step from cardActionController before the service
 * call. onResume and refresh reload cards, ordering settings, top-up cards and CGPS items in
 * parallel.
 */
package hr.vellenex.feature.card.list

import activation.ui.ActivationStatus
import app.analytics2.CardEventTracker
import app.analytics2.CardEventTracker.PinDisplayState
import android.content.res.Resources
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.profile.SnackbarData
import app.card.list.CardAnalytics
import app.card.list.CardEvent
import app.card.list.CardInfoItem
import app.card.list.CardItem
import app.card.list.CardPlaceholderItem
import app.card.list.CardSummaryItem
import app.card.list.CardXPayOnboardingState
import app.card.list.CardDetailScreenState
import app.card.list.EmptyCardScreenState
import app.card.list.LunchCardTokenization
import app.card.list.WelraRixState
import app.card.list.PlaceholderCardScreenState
import app.card.list.PrimaryAction
import app.card.list.PrimaryActions
import app.card.xpay.OnboardingContext
import app.card.list.SmartCardScreenData
import app.card.list.toUiModel
import app.card.list.CardReorderItem
import app.common.FlowCache
import app.common.cacheFlow
import common.combine6
import app.util.DateFormatProvider
import app.payment.card.CardColor
import feature.flags.FeatureChecker
import app.wallet.tokenization.WalletRepository
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.card.DecommissionReason
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.cgps.CgpsType
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet3.CardActionController
import app.wallet3.CardRepository
import app.wallet3.CardService
import app.wallet3.NeoFeaturesRepository
import app.wallet3.PaymentPayload
import app.wallet3.TransactionAction
import app.wallet3.WelraRixService
import app.result.Result2
import hr.vellenex.core.errors.NetworkError as CardNetworkError
import app.result.Err
import app.result.Ok
import samsungpay.SamsungPayService
import app.card.ui.SmartCardData
import strings.R

/**
 * Implements the CardListBase contract. Every asynchronous step runs in viewModelScope, so all
 * pending work is cancelled with the view model.
 */
@Suppress("LongParameterList")
class CardListViewModel(
    private val cardsList: SmartCardsList?,
    private val cardService: CardService,
    private val welraRixService: WelraRixService,
    private val cardActionController: CardActionController,
    private val cardEventTracker: CardEventTracker,
    dateFormatProvider: DateFormatProvider,
    private val resources: Resources,
    private val walletRepository: WalletRepository,
    private val samsungPayExternal: SamsungPayService,
    private val neoFeatureRepository: NeoFeaturesRepository,
    private val cardRepository: CardRepository,
    featureChecker: FeatureChecker,
) : CardListBase() {

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector has
     * taken the event, and an event emitted while nothing collects is lost. The same applies to
     * uiEvents and commands.
     */
    private val cardEvents = MutableSharedFlow<ListEvent>()
    override val navigationEvents: MutableSharedFlow<ListEvent> get() = cardEvents

    private val uiEvents = MutableSharedFlow<CardItem>()
    override val messages: MutableSharedFlow<CardItem> get() = uiEvents

    private val commands = MutableSharedFlow<CardEvent>()
    override val effects: MutableSharedFlow<CardEvent> get() = commands

    /**
     * Holds the last contactless toggle so that a newer toggle cancels it. A fast double tap
     * therefore leaves only the latest request running.
     */
    private var cardActionJob: Job? = null
    /**
     * Holds the last lock request, which is replaced and cancelled in the same way by lockCard.
     */
    private var pendingActionJob: Job? = null

    /**
     * Null emissions from cardService.cards are dropped before caching, and cards are keyed by
     * uuid.
     */
    private val cardsState: FlowCache<String, LunchrCard> =
        cardService.cards.filterNotNull().cacheFlow { it.uuid }

    /**
     * flatMapLatest cancels the per-card flows built for the previous list as soon as a new list
     * of cards arrives, so no flow keeps running for a card that has been removed.
     */
    private val consolidatedCards: Flow<List<ConsolidatedCard>> = cardsState
        .observeValues()
        .flatMapLatest { values ->
            // combine of no flow emits nothing: an empty card list emits one empty list.
            if (values.isEmpty()) flowOf(emptyList()) else values.buildCardFlows()
        }

    private val creditCards: Flow<List<CreditCard>> = cardRepository.cardsFlow
    private val welraRixState: StateFlow<Boolean> = welraRixService.isCardOrderingAvailable

    /**
     * Each callback starts its own coroutine, so a tap never blocks the caller.
     * onMarkAsLostClicked passes the ordering availability as it is at tap time, and onSwipeReset
     * reloads the same data as onResume.
     */
    private val stateMapper = ConsolidatedCardConverter(
        onActivateVirtualCardClicked = ::activateVirtualCard,
        onCgpsClicked = { card, cgpsUrl -> requestCgpsDisplay(card, cgpsUrl = cgpsUrl) },
        onCardNumbersClicked = ::showCardDetails,
        onContactlessClicked = ::toggleContactless,
        onSwipeReset = { viewModelScope.launch { loadOrderingStatus() } },
        onTopUpClicked = ::openTopup,
        onPinClicked = ::showPin,
        onNfcClicked = { card -> viewModelScope.launch { messages.emit(CardSummaryItem(card)) } },
        onOnlineClicked = { card -> viewModelScope.launch { cardService.setOnlineEnabled(card.uuid, !card.isOnlineEnabled) } },
        onOrderCardClicked = { _ -> viewModelScope.launch { effects.emit(PlaceholderCardScreenState()) } },
        onConvertToPhysicalClicked = ::convertToPhysical,
        onAddToGoogleWalletClicked = ::openXPayOnboarding,
        onAddToSamsungWalletClicked = { card ->
            viewModelScope.launch {
                effects.emit(CardXPayOnboardingState(card, OnboardingContext.NO_CONTEXT))
            }
        },
        onCardClicked = ::clearCardSelection,
        onLockClicked = ::lockCard,
        onUnlockClicked = ::reactivateCard,
        onMarkAsLostClicked = { card -> viewModelScope.launch { messages.emit(CardReorderItem(card, welraRixState.value)) } },
        onDeleteClicked = { card -> viewModelScope.launch { navigationEvents.emit(ListEvent.RemoveCard(card)) } },
        onTrackOrderClicked = { card, orderInfo ->
            viewModelScope.launch { effects.emit(WelraRixState(orderInfo.toUiModel(card))) }
        },
        resources = resources,
        dateFormatHelper = dateFormatProvider,
        featureFlags = featureChecker,
    )

    /**
     * combine6 emits nothing until each of its six sources has emitted once. The wallet flow
     * therefore starts with false so it cannot hold the list back, and nothing appears until
     * ordering info is non-null. Example: two cards plus one order whose cardUuid is null give
     * three entries, with the two cards first and the unlinked order last. welraRixState is passed
     * to the converter as its last argument.
     */
    private val cardItems: Flow<List<SmartCardScreenData>> = combine6(
        consolidatedCards.filterNotNull(),
        welraRixService.orderingInfo.filterNotNull(),
        welraRixState,
        samsungPayExternal.state,
        cardService.cgpsItems,
        walletRepository.observeWalletEnabled().onStart { emit(false) },
    ) { cards, orderingInfos, isLoading, samsungState, cgpsItems, isGoogleWalletEnabled ->
        // Orders that are not linked to a card yet are listed as their own entries.
        val unassignedCards = orderingInfos.filter { it.cardUuid == null }.map { info ->
            ConsolidatedCard(
                lunchrCard = info.card,
                tokenization = LunchCardTokenization(null, null),
                topupCard = null,
                orderInfo = info,
            )
        }
        (cards + unassignedCards).map { item ->
            stateMapper.buildConsolidatedCard(item, samsungState, isGoogleWalletEnabled, cgpsItems, isLoading)
        }
    }

    /**
     * The null start value yields EMPTY_UI_STATE until the first real list arrives. An empty list
     * while welraRixState is true gives OrderCardAction. An empty list while it is false gives
     * Loaded with no data.
     */
    override val uiState: StateFlow<ListState> = combine(
        cardItems.onStart<List<SmartCardScreenData>?> { emit(null) },
        welraRixState,
    ) { items, orderingEnabled ->
        when {
            // EMPTY_UI_STATE is both the stateIn start value and the state produced by the null
            // start emission, so the screen shows the loading placeholders until cardItems first
            // emits.
            items == null -> EMPTY_UI_STATE
            // initialPage opens on the deeplinked card. Example: for items A, B, C and cardId B it
            // is 1. With no deeplink, or a cardId that matches nothing, indexOfFirst gives -1,
            // which is coerced to 0.
            items.isNotEmpty() || !orderingEnabled -> ListState.Cards(
                cards = items,
                initialPage = items.indexOfFirst { it.smartCardData.cardUuid == cardsList?.cardId }.coerceAtLeast(0),
                canOrderCard = orderingEnabled,
            )
            else -> ListState.OrderCard
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, EMPTY_UI_STATE)

    /**
     * A single correlationId ties together every tracking event and the later WithPin message. The
     * same id comes back through onPinShown, onPinLoading and onPinFailed.
     */
    @Suppress("detekt:NestedBlockDepth")
    private fun showPin(card: LunchrCard) {
        viewModelScope.launch {
            if (!checkIdentification()) return@launch

            val correlationId = UUID.randomUUID().toString()
            // An authentication failure is rewrapped as UnknownError built from the text of the
            // original error, so it can flow through the same Err path as a network failure.
            val scaResult = when (val result = cardActionController.handleAction(TransactionAction.CONTRIBUTION)) {
                is Ok -> result
                is Err -> Err(UnknownError(Throwable(result.error.toString())))
            }

            // WithoutPin is emitted and ModalDisplayed is tracked even when authentication has
            // already failed. The outcome only decides whether fetchPin runs.
            messages.emit(CorrelatedAction.WithoutPin(correlationId))
            cardEventTracker.trackPinCodeDisplay(PinDisplayState.ModalDisplayed, correlationId)
            val pinResult = when (scaResult) {
                is Ok -> {
                    cardEventTracker.trackPinCodeDisplay(PinDisplayState.NetworkCallsStart, correlationId)
                    cardService.fetchPin(card, scaResult.value)
                }
                is Err -> scaResult
            }
            // Success sends the PIN in a WithPin message under the same correlationId. An error
            // from either authentication or fetchPin is shown and tracked as NetworkCallsError.
            if (pinResult is Ok) {
                cardEventTracker.trackPinCodeDisplay(PinDisplayState.NetworkCallsSuccess, correlationId)
                messages.emit(CorrelatedAction.WithPin(pinResult.value, correlationId))
            }
            if (pinResult is Err) {
                showNetworkError(pinResult.error)
                cardEventTracker.trackPinCodeDisplay(PinDisplayState.NetworkCallsError, correlationId)
            }
        }
    }

    /**
     * Follows the same order as showCardDetails: identification check, then authentication, then
     * the service call. Only errors that are a NetworkError are shown; any other error ends the
     * coroutine silently.
     */
    private fun activateVirtualCard(lunchrCard: LunchrCard) {
        viewModelScope.launch {
            if (!checkIdentification()) return@launch

            val result = when (val sca = cardActionController.handleAction(TransactionAction.VIRTUAL_CARD_INFO)) {
                is Ok -> cardService.activateVirtualCard(lunchrCard, sca.value)
                is Err -> sca
            }
            if (result is Err) {
                (result.error as? NetworkError)
                    ?.let { showNetworkError(it) }
            }
        }
    }

    /**
     * The three refreshes run concurrently and awaitAll waits for all of them. Even if several
     * fail, only the first Err's error is shown, so the user sees at most one error message per
     * reload.
     */
    private fun loadOrderingStatus() {
        viewModelScope.launch {
            val results = listOf<kotlinx.coroutines.Deferred<Result2<CardNetworkError, *>>>(
                async { cardService.syncCards() },
                async { welraRixService.refreshSettings() },
                async { cardRepository.fetchCards() },
            ).awaitAll()
            val failures = results.filter { it is Err }.takeIf { it.isNotEmpty() }
            if (failures != null) {
                val error = failures.mapNotNull { if (it is Err) it.error else null }.firstOrNull() as NetworkError?
                if (error != null) {
                    showNetworkError(error)
                }
            }
        }
        // The CGPS refresh runs in its own coroutine. It is not awaited with the other three and
        // its result is not checked here.
        viewModelScope.launch {
            cardService.refreshCgpsItems()
        }
    }

    /**
     * Emits AddCard for the tapped card, which is the same event that convertToPhysical emits.
     */
    private fun clearCardSelection(card: LunchrCard) {
        viewModelScope.launch {
            navigationEvents.emit(ListEvent.AddCard(card))
        }
    }

    /**
     * Each card gets its own combine. The credit card and order info start as null so a card can
     * appear before they resolve, while the tokenization flow has no start value and holds the
     * card back until a Google Pay state exists. The outer combine emits the cards in input order
     * once every card flow has emitted.
     */
    private fun List<LunchrCard>.buildCardFlows(): Flow<List<ConsolidatedCard>> {
        val cardFlows = map { models ->
            combine(
                creditCardFlow(models)
                    .onStart<CreditCard?> { emit(null) },
                tokenizationFlow(models),
                orderInfoFlow(models)
                    .onStart<WelraRixInfo?> { emit(null) },
            ) { creditCard, status, orderInfo ->
                ConsolidatedCard(
                    lunchrCard = models,
                    tokenization = status,
                    topupCard = creditCard,
                    orderInfo = orderInfo,
                )
            }
        }
        return combine(cardFlows) { it.toList() }
    }

    private fun openTopup(card: LunchrCard) {
        viewModelScope.launch {
            navigationEvents.emit(ListEvent.OpenDeeplink(card))
        }
    }

    /**
     * Null Google Pay states are filtered out, so tokenization waits for a real one. Samsung Pay
     * starts as null, so a missing Samsung state never delays the card.
     */
    private fun tokenizationFlow(lunchCard: LunchrCard): Flow<LunchCardTokenization> {
        val googlePayFlow = walletRepository.observeAddState(lunchCard).filterNotNull()
        val samsungPayFlow = samsungPayExternal.observeCard(lunchCard)
            .onStart { emit(null) }
        return combine(googlePayFlow, samsungPayFlow) { googlePayState, samsungPayState ->
            LunchCardTokenization(googlePayState, samsungPayState)
        }
    }

    /**
     * Picks the first order whose cardUuid matches this card. The result is null when the info
     * list is null or no order matches, so each ordering update emits again.
     */
    private fun orderInfoFlow(lunchCard: LunchrCard): Flow<WelraRixInfo?> {
        return welraRixService.orderingInfo
            .map { infos -> infos?.firstOrNull { it.cardUuid == lunchCard.uuid } }
    }

    private fun creditCardFlow(lunchCard: LunchrCard): Flow<CreditCard?> {
        return AssociatedTopupCardFlow(creditCards, lunchCard)
    }

    /**
     * Returns the launched Job. The Samsung Wallet callback emits the same onboarding state with
     * the same NO_CONTEXT.
     */
    private fun openXPayOnboarding(card: LunchrCard): Job {
        return viewModelScope.launch {
            effects.emit(CardXPayOnboardingState(card, OnboardingContext.NO_CONTEXT))
        }
    }

    private fun convertToPhysical(card: LunchrCard): Job {
        return viewModelScope.launch {
            navigationEvents.emit(ListEvent.AddCard(card))
        }
    }

    /**
     * Example: with isNfcEnabled true, the copy carries false, and cardsState.withEntry wraps the
     * service call that sets contactless to false for the same uuid.
     */
    private fun toggleContactless(card: LunchrCard) {
        cardActionJob?.cancel()
        cardActionJob = viewModelScope.launch {
            val toggledCard = card.copy(isNfcEnabled = !card.isNfcEnabled)
            cardsState.withEntry(toggledCard) {
                cardService.setContactless(card.uuid, !card.isNfcEnabled)
            }
        }
    }

    /**
     * With every default, the call emits a detail state with no card, no URL and IDLE status.
     * onScreenClosed relies on this to reset the screen.
     */
    private fun requestCgpsDisplay(
        card: LunchrCard? = null,
        status: ActivationStatus = ActivationStatus.IDLE,
        cgpsUrl: String? = null,
    ) {
        viewModelScope.launch {
            effects.emit(CardDetailScreenState(card, cgpsUrl, state = status))
        }
    }

    /**
     * A new lock request cancels any earlier one still in flight. A failure is shown as a network
     * error; success shows nothing here.
     */
    private fun lockCard(card: LunchrCard) {
        pendingActionJob?.cancel()
        pendingActionJob = viewModelScope.launch {
            val result = cardService.blockCard(card.uuid)
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    /**
     * Forwards to the two-argument overload with false.
     */
    private fun showNetworkError(networkError: NetworkError) {
        showNetworkError(networkError, false)
    }

    /**
     * On success the payment data is sent as a CardInfoItem message. As in activateVirtualCard,
     * only errors that are a NetworkError are shown.
     */
    fun showCardDetails(card: LunchrCard) {
        viewModelScope.launch {
            if (!checkIdentification()) return@launch

            val result = when (val sca = cardActionController.handleAction(TransactionAction.VIRTUAL_CARD_INFO)) {
                is Ok -> cardService.getCardPaymentData(card, sca.value)
                is Err -> sca
            }
            if (result is Ok) {
                messages.emit(CardInfoItem(result.value))
            }
            if (result is Err) {
                (result.error as? NetworkError)
                    ?.let { showNetworkError(it) }
            }
        }
    }

    /**
     * Does nothing without a deeplink. It suspends until the first non-null card list and the
     * first ordering availability exist, so a deeplink that arrives early is still handled once
     * the data loads.
     */
    override fun handleDeeplink() {
        val deeplink = cardsList ?: return
        val action = deeplink.action
        viewModelScope.launch {
            val cards = cardService.cards.filterNotNull().first()
            val orderingEnabled = welraRixState.first()
            when (action) {
                SmartCardsList.CardAction.TOPUP_CONFIGURATION -> {
                    // The top-up deeplink matches cardId against the card's id as text. The
                    // delivery deeplink below matches it against uuid instead.
                    val card = cards.firstOrNull { it.id.toString() == deeplink.cardId }
                    if (card != null) {
                        navigationEvents.emit(ListEvent.OpenDeeplink(card))
                    }
                }
                SmartCardsList.CardAction.ORDER_CARD -> {
                    if (orderingEnabled) {
                        openCardOrdering()
                    } else {
                        cardEventTracker.trackDeeplinkNoAccess()
                        // While ordering is unavailable, the deeplink is tracked as a no-access
                        // event and an error snackbar is shown instead of opening ordering.
                        emitSnackbar(
                            SnackbarData(
                                message = resources.getString(R.string.card_ordering_unavailable),
                                isError = true,
                            ),
                        )
                    }
                }
                SmartCardsList.CardAction.CARD_ORDERING_FOLLOW_DELIVERING -> {
                    val card = cards.firstOrNull { it.uuid == deeplink.cardId }
                    if (card != null) {
                        // Reads the current ordering info once without waiting. If it is still
                        // null or holds no order for the card, nothing is emitted.
                        val orderInfo = welraRixService.orderingInfo.value
                            ?.firstOrNull { it.cardUuid == card.uuid }
                        if (orderInfo != null) {
                            effects.emit(WelraRixState(orderInfo.toUiModel(card)))
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * The detail screen is set to LOADING before any network call. The CGPS terms are accepted
     * first, and only then is the physical card activated with the code, or an anonymous card when
     * card is null.
     */
    override fun activateCard(card: LunchrCard?, code: String, cgpsUrl: String?) {
        viewModelScope.launch {
            requestCgpsDisplay(card, ActivationStatus.LOADING, cgpsUrl)
            val result: Result2<CardNetworkError, LunchrCard> = when (val accepted = cgpsService.acceptCgps(CgpsType.ALMETIX_CARD)) {
                is Ok -> if (card != null) {
                    cardService.activatePhysicalCard(card, code)
                } else {
                    cardService.activateAnonymousCard(code)
                }
                is Err -> accepted
            }
            // Success shows the card returned by the service. Failure shows the card that was
            // passed in, with ERROR status, and then the error.
            if (result is Ok) {
                requestCgpsDisplay(result.value, ActivationStatus.SUCCESS, cgpsUrl)
            }
            if (result is Err) {
                val error = result.error
                requestCgpsDisplay(card, ActivationStatus.ERROR, cgpsUrl)
                showNetworkError(error)
            }
        }
    }

    /**
     * Emits the same effect as the order card callback in stateMapper.
     */
    override fun openCardOrdering() {
        viewModelScope.launch {
            effects.emit(PlaceholderCardScreenState())
        }
    }

    /**
     * loadOrderingStatus only launches its work and returns at once, so the confirmation snackbar
     * appears after a fixed 500 ms whether or not the reload has finished or failed.
     */
    override fun refresh() {
        viewModelScope.launch {
            loadOrderingStatus()
            delay(500L)
            showSnackbar(R.string.cards_refreshed, false)
        }
    }

    /**
     * An expired card only gets a confirmation snackbar. The lost and not-received paths below
     * also emit the placeholder message and the empty screen state.
     */
    override fun declareCardExpired(card: LunchrCard) {
        viewModelScope.launch {
            val result = cardService.decommissionCard(card.uuid, DecommissionReason.EXPIRED)
            if (result is Ok) {
                emitSnackbar(
                    SnackbarData(message = resources.getString(R.string.card_declared_expired)),
                )
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    /**
     * On success the placeholder message and the empty screen state are emitted before the
     * snackbar, without an action on the snackbar.
     */
    override fun declareCardLost(card: LunchrCard) {
        viewModelScope.launch {
            val result = cardService.decommissionCard(card.uuid, DecommissionReason.MARK_AS_LOST)
            if (result is Ok) {
                messages.emit(CardPlaceholderItem)
                effects.emit(EmptyCardScreenState)
                emitSnackbar(SnackbarData(messageResId = R.string.card_declared_lost, snackbarAction = null))
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    /**
     * Uses the same success sequence as declareCardLost and differs only in the reason and the
     * message.
     */
    override fun declareCardNotReceived(card: LunchrCard) {
        viewModelScope.launch {
            val result = cardService.decommissionCard(card.uuid, DecommissionReason.NOT_FOUND_AT_ADDRESS)
            if (result is Ok) {
                messages.emit(CardPlaceholderItem)
                effects.emit(EmptyCardScreenState)
                emitSnackbar(SnackbarData(messageResId = R.string.card_declared_not_received, snackbarAction = null))
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    /**
     * The card is unlocked again. Reactivation is tracked only on success. A failure shows nothing.
     */
    override fun reactivateCard(card: LunchrCard) {
        viewModelScope.launch {
            val result = cardService.reactivateCard(card.uuid)
            if (result is Ok) {
                cardEventTracker.trackCardReactivated()
            }
        }
    }

    /**
     * Emits the same summary message as the NFC callback in stateMapper.
     */
    override fun editCard(card: LunchrCard) {
        viewModelScope.launch {
            messages.emit(CardSummaryItem(card))
        }
    }

    /**
     * The when is used as an expression, so it must cover every PaymentPayload subtype. A new
     * subtype will not compile until a display state is chosen for it.
     */
    override fun onPinShown(pin: PaymentPayload, correlationId: String) {
        val displayState = when (pin) {
            is PaymentPayload.EnfucePayload -> PinDisplayState.EnfucePinShow
            is PaymentPayload.TreezorPayload -> PinDisplayState.TreezorPinShow
        }
        cardEventTracker.trackPinCodeDisplay(displayState, correlationId)
    }

    /**
     * The server error is shown for any payload, but only Enfuce failures are tracked.
     */
    override fun onPinFailed(pin: PaymentPayload, correlationId: String) {
        showServerError(null)
        if (pin !is PaymentPayload.EnfucePayload) return
        cardEventTracker.trackPinCodeDisplay(PinDisplayState.EnfuceWebviewLoadingFailure, correlationId)
    }

    /**
     * Every resume reloads cards, ordering settings, top-up cards and CGPS items, and asks Samsung
     * Pay to verify the device.
     */
    override fun onResume(owner: LifecycleOwner) {
        loadOrderingStatus()
        viewModelScope.launch {
            samsungPayExternal.verifyDevice()
        }
    }

    /**
     * Only Enfuce payloads track the start of the web view loading.
     */
    override fun onPinLoading(pin: PaymentPayload, correlationId: String) {
        if (pin !is PaymentPayload.EnfucePayload) return
        cardEventTracker.trackPinCodeDisplay(PinDisplayState.EnfuceWebviewStartLoading, correlationId)
    }

    /**
     * A null URL is ignored; otherwise the URL is parsed and sent as a navigation event.
     */
    override fun openTrackingUrl(url: String?) {
        url?.let {
            viewModelScope.launch {
                navigationEvents.emit(ListEvent.OpenLink(Uri.parse(it)))
            }
        }
    }

    override fun onScreenClosed() {
        requestCgpsDisplay()
    }

    /**
     * One row before conversion to screen data. topupCard and orderInfo are null until their flows
     * resolve or when nothing matches. For orders not yet linked to a card, lunchrCard comes from
     * the order and both wallet states are null.
     */
    data class ConsolidatedCard(
        val lunchrCard: LunchrCard,
        val tokenization: LunchCardTokenization,
        val topupCard: CreditCard?,
        val orderInfo: WelraRixInfo?,
    )

    /**
     * EMPTY_UI_STATE shows two identical blank cards with every primary action hidden and loading
     * set to true. uiState uses it until the first real list arrives.
     */
    companion object {
        private val EMPTY_CARD_ITEM = SmartCardScreenData(
            smartCardData = SmartCardData(
                cardUuid = "",
                cardDesign = CardColor.BLACK,
                schemeType = CardScheme.MASTERCARD,
                title = "",
                type = LunchrCard.CardLayout.MAIN,
                message = null,
            ),
            primaryActions = PrimaryActions(
                details = PrimaryAction(visible = false, onClick = {}),
                pinCode = PrimaryAction(visible = false, onClick = {}),
                lock = PrimaryAction(visible = false, onClick = {}),
                unlock = PrimaryAction(visible = false, onClick = {}),
                delete = PrimaryAction(visible = false, onClick = {}),
            ),
            secondaryActions = emptyList(),
            analytics = CardAnalytics(cardAnalytics = ""),
            cardCgpsUrl = null,
        )
        private val EMPTY_UI_STATE = ListState.Cards(
            cards = listOf(EMPTY_CARD_ITEM, EMPTY_CARD_ITEM),
            initialPage = 0,
            loading = true,
        )
    }
}
