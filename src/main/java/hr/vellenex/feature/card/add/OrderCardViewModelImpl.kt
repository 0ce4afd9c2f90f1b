/*
 * Drives a step-by-step card ordering flow and, once a card exists, the onboarding steps that
 * follow it. Six inputs are combined into one StateFlow of OrderFlowState, and buildUiState
 * rebuilds it whenever any of them changes: order status, chosen design, shipping address,
 * in-progress flag, user session and step index. User actions write those inputs and move the step
 * index through advanceStep, which emits a completion effect instead of stepping past the last
 * step. placeOrder authenticates, creates the card and switches the status to Ordered, so the UI
 * rebuilds as onboarding steps; failures lead to retry, dismissal or error effects. One-off
 * navigation goes through the effects flow, and some effects are launched from inside state
 * building.
 */
package hr.vellenex.feature.card.add

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.payment.card.CardColor
import common.combine6
import app.common.isTrue
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.SCAError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.logging.TaggedLogger
import cardorder2.OrderCardSummaryData
import app.card.physical.ShippingStyle
import app.remote.toSuccessOnly
import app.wallet3.CardActionController
import app.wallet3.WelraRixService
import app.wallet3.ConfigurationRepository
import app.wallet3.TransactionAction
import app.wallet3.TransactionSealing
import app.wallet3.UserSessionManager
import resources.R
import app.result.Err
import app.result.Ok
import result.getOrElse
import result.toErr
import result.toOk
import app.userformat.formattedFullName
import app.profile.SnackbarData

/**
 * Needs selects the mode. OrderCard starts in NotOrderedYet with order settings. OnBoardCard
 * starts already Ordered with an existing card, and placeOrder returns early in that mode.
 */
class OrderCardViewModelImpl(
    private val needs: OrderCardViewModel.Needs,
    private val welraRixRepository: WelraRixService,
    private val scaRepository: CardActionController,
    userRepository: UserSessionManager,
    private val configurationRepository: ConfigurationRepository,
    private val resources: Resources,
    private val logger: TaggedLogger,
    private val featuresFlags: FeatureChecker
) : OrderCardViewModel() {

    /**
     * defaultDesign stands in for an unchosen design, both in the displayed state and in the order
     * request. defaultScheme replaces a null scheme from the settings.
     */
    private companion object {
        val defaultDesign = CardColor.BLACK
        private val defaultScheme = CardScheme.MASTERCARD_PREMIUM
    }

    /**
     * Holds the PIN from submitPin in memory only and passes it to createCard. It stays null when
     * the PinSetup step is skipped, and restartOrder does not clear it.
     */
    private var pin: String? = null

    /**
     * NotOrderedYet and AvailableLater render ordering steps, while Ordered renders onboarding
     * steps. In OnBoardCard mode updateCardState is never reached, so the sealing token stays
     * null.
     */
    private val cardOrderStateFlow = MutableStateFlow<OrderStatus>(
        when (needs) {
            is Needs.OrderCard -> OrderStatus.NotOrderedYet(needs.orderSettings)
            is Needs.OnBoardCard -> OrderStatus.Ordered(needs.card, null)
        }
    )

    /**
     * Set to true once placeOrder has validated the data, and cleared when the outcome is known.
     * While it is true, the ordering steps forbid going back or leaving.
     */
    private val orderInProgressFlow = MutableStateFlow(false)
    /**
     * Null means no explicit choice yet. The UI sees defaultDesign through DesignOrDefaultFlow,
     * but isOrderReady rejects the order until selectDesign or init sets a value.
     */
    private val selectedDesignFlow = MutableStateFlow<CardColor?>(null)
    /**
     * Prefilled from the settings only when shipping is required; otherwise it starts null until
     * submitShippingAddress fills it.
     */
    private val shippingAddressFlow = MutableStateFlow(
        when (needs) {
            is Needs.OrderCard -> {
                if (needs.orderSettings.isShippingAddressRequired) {
                    needs.orderSettings.shippingAddress
                } else {
                    null
                }
            }
            is Needs.OnBoardCard -> null
        }
    )

    /**
     * Indexes into the step list of the current state. It is reset to 0 when a card is created or
     * the order restarts.
     */
    private val currentStepIndexFlow = MutableStateFlow(0)

    /**
     * Default MutableSharedFlow with no replay and no buffer. Each emit waits until every
     * subscriber takes the effect, and an effect emitted with no subscriber is lost.
     */
    private val eventFlow = MutableSharedFlow<OrderCardEffect>()

    /**
     * Eagerly starts collection at construction, so state.value is usable at once, and
     * distinctUntilChanged drops equal results. The initial value is computed synchronously from
     * defaults: default design, empty address, no user, step 0. buildUiState can launch effects,
     * so a rebuild may also emit one.
     */
    private val uiStateFlow = combine6(
        cardOrderStateFlow,
        DesignOrDefaultFlow(selectedDesignFlow),
        shippingAddressFlow,
        orderInProgressFlow,
        userRepository.getUserState(),
        currentStepIndexFlow
    ) { cardOrderState, selectedDesign, shippingAddress, orderInProgress, userSession, currentStepIndex ->
        buildUiState(
            cardOrderState,
            selectedDesign,
            shippingAddress,
            orderInProgress,
            userSession,
            currentStepIndex
        )
    }
        .distinctUntilChanged()
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            buildUiState(
                cardOrderStateFlow.value,
                defaultDesign,
                CardOrderShippingAddress.empty,
                false,
                null,
                0
            )
        )

    /**
     * Runs after uiStateFlow has been built. With zero or one non-null design code there is no
     * DesignChoices step, so the design is fixed here: the single code, or defaultDesign when
     * there is none. With two or more codes it stays null until selectDesign.
     */
    init {
        if (needs is Needs.OrderCard) {
            val designs = needs.orderSettings.cardDesigns.mapNotNull { it.code }
            if (designs.size <= 1) {
                selectedDesignFlow.value = designs.firstOrNull() ?: defaultDesign
            }
        }
    }

    /**
     * XPay is added only for a newly ordered card with wallet payments. ConvertToPhysicalCard is
     * added when the flag is on and the card is virtual. The index is clamped to the last step;
     * with an empty list it becomes -1, and buildUiState emits the completion effect.
     */
    private fun buildPostOrderSteps(
        card: LunchrCard,
        currentStepIndex: Int,
        transactionSealing: TransactionSealing?
    ): OrderFlowState.OnBoardSteps {
        val steps = buildList {
            if (needs is Needs.OrderCard) {
                if (canConvertCard(card)) {
                    add(OnBoardAction.XPay(card))
                }
            }
            // The shipping style is Classic when onboarding an existing card and Dissuade right
            // after ordering. The token is the conversion SCA result from placeOrder, or null.
            if (featuresFlags.isEnabled(FeatureFlag.ConvertToPhysicalCard) && card.isVirtual()) {
                add(
                    OnBoardAction.ConvertToPhysicalCard(
                        card = card,
                        onBoardType = when (needs) {
                            is Needs.OnBoardCard -> ShippingStyle.Classic
                            is Needs.OrderCard -> ShippingStyle.Dissuade
                        },
                        transactionSealing = transactionSealing
                    )
                )
            }
        }
        return OrderFlowState.OnBoardSteps(
            currentStep = currentStepIndex.coerceAtMost(steps.size - 1),
            steps = steps
        )
    }

    /**
     * Non-null only in OrderCard mode. The ordering states, the AvailableLater branch of
     * updateCardState and restartOrder all depend on it.
     */
    private val orderSettings: OrderSettings?
        get() = (needs as? Needs.OrderCard)?.orderSettings

    /**
     * The step list is rebuilt on every state change, so its length follows the flags and
     * settings. For example, three designs, a customizable PIN, the flag on and no address
     * required give [DesignChoices, PinSetup, CreateAndActivate]. Turning the flag off inserts
     * DeliveringAddress and PhysicalOrderSummary before the last step, giving five.
     */
    private fun buildOrderingState(
        cardDesigns: List<CardColor>,
        cardScheme: CardScheme?,
        selectedDesign: CardColor,
        pinCustomizable: Boolean,
        isAddressRequired: Boolean,
        address: CardOrderShippingAddress?,
        orderInProgress: Boolean,
        userFullname: String,
        currentStepIndex: Int
    ): OrderFlowState.OrderSteps {
        val cardScheme = cardScheme ?: defaultScheme

        val steps = buildList {
            if (cardDesigns.size > 1) {
                // indexOf returns -1 when the selected design is not offered, for example
                // defaultDesign shown before any pick. The first design is then highlighted.
                val selectedDesignIndex = cardDesigns.indexOf(selectedDesign).takeIf { it >= 0 } ?: 0
                add(CardSetupState.DesignChoices(cardDesigns, cardScheme, selectedDesignIndex))
            }
            if (pinCustomizable) {
                add(CardSetupState.PinSetup)
            }
            // The address and summary steps appear when the physical-conversion flag is off, or
            // when the settings require an address even with the flag on.
            if (!featuresFlags.isEnabled(FeatureFlag.ConvertToPhysicalCard) || isAddressRequired) {
                add(CardSetupState.DeliveringAddress(address))
                add(
                    CardSetupState.PhysicalOrderSummary(
                        OrderCardSummaryData(
                            selectedDesign,
                            cardScheme,
                            7,
                            userFullname,
                            address ?: CardOrderShippingAddress.empty
                        )
                    )
                )
            }
            // Always added, so the list never has fewer than one step.
            add(
                CardSetupState.CreateAndActivate(
                    selectedDesign,
                    cardScheme,
                    orderInProgress
                )
            )
        }

        // currentStepIndex must fall within steps. The address and summary steps use the alternate
        // title string, and both navigation flags are false while an order runs.
        return OrderFlowState.OrderSteps(
            title = resources.getString(if (steps[currentStepIndex] is CardSetupState.PhysicalOrderSummary || steps[currentStepIndex] is CardSetupState.DeliveringAddress) R.string.card_ordering_screen_general_title_sizematters else R.string.card_ordering_screen_general_title),
            canGoPreviousStep = currentStepIndex > 0 && !orderInProgress,
            canLeaveFlow = !orderInProgress,
            currentStep = currentStepIndex,
            steps = steps
        )
    }

    /**
     * Runs inside the combine transform. Its effects are therefore launched again on every rebuild
     * while their condition holds: DismissEffect for AvailableLater, and BackEffect for an empty
     * onboarding list.
     */
    private fun buildUiState(
        cardOrderState: OrderStatus,
        selectedDesign: CardColor,
        address: CardOrderShippingAddress?,
        orderInProgress: Boolean,
        userSession: User?,
        currentStepIndex: Int
    ): OrderFlowState = when (cardOrderState) {
        is OrderStatus.NotOrderedYet, is OrderStatus.AvailableLater -> {
            if (cardOrderState is OrderStatus.AvailableLater) {
                emitUnavailableEvent()
            }

            // NotOrderedYet and AvailableLater are only created when order settings exist: at
            // construction for OrderCard, and in `updateCardState` and `restartOrder`, which return
            // early without settings.
            val orderSettings = orderSettings
                ?: error("Should never happened : NotOrderedYet and AvailableLater has always settings")

            // Null design codes are dropped here as in init. A settings list with one null code
            // and one valid code therefore counts as a single design.
            buildOrderingState(
                cardDesigns = orderSettings.cardDesigns.mapNotNull { it.code },
                cardScheme = orderSettings.cardScheme,
                selectedDesign = selectedDesign,
                pinCustomizable = orderSettings.isPinCodeCustomizable,
                isAddressRequired = orderSettings.isShippingAddressRequired,
                address = address,
                orderInProgress = orderInProgress,
                userFullname = userSession?.formattedFullName() ?: "",
                currentStepIndex = currentStepIndex
            )
        }
        is OrderStatus.Ordered -> {
            val result = buildPostOrderSteps(card = cardOrderState.card, currentStepIndex = currentStepIndex, transactionSealing = cardOrderState.transactionSealing)
            // An Ordered card with nothing to onboard finishes the flow at once. This happens, for
            // example, when the flag is off in OnBoardCard mode.
            if (result.steps.isEmpty()) {
                emitCompletedEvent()
            }
            result
        }
    }

    // A card can go into a phone wallet when its issuer offers wallet payments.
    private fun canConvertCard(card: LunchrCard) = card.features().hasWalletPayments()

    /**
     * Ready when a design was explicitly set and, only if shipping is required, the stored address
     * passes isAddressComplete.
     */
    private fun isOrderReady(orderSettings: OrderSettings) = (!orderSettings.isShippingAddressRequired || isAddressComplete(
        shippingAddressFlow.value
    )) && selectedDesignFlow.value != null

    /**
     * All four fields must be non-blank, so whitespace-only values fail; other address fields are
     * not checked.
     */
    private fun isAddressComplete(address: CardOrderShippingAddress?) =
        address != null &&
            address.street.isNotBlank() &&
            address.zipCode.isNotBlank() &&
            address.city.isNotBlank() &&
            address.countryCode.isNotBlank()

    /**
     * Moves forward one step, or emits BackEffect on the last step instead of incrementing. With
     * stepCount 3, index 1 goes to 2, and index 2 completes the flow. stepCount is read from the
     * last published state.
     */
    private fun advanceStep() {
        if (currentStepIndexFlow.value + 1 >= state.value.stepCount) {
            emitCompletedEvent()
        } else {
            currentStepIndexFlow.update { it + 1 }
        }
    }

    /**
     * A returned card resets the index to 0 and then switches to Ordered, so onboarding starts at
     * its first step. A null card switches to AvailableLater, which rebuilds the ordering steps
     * and emits DismissEffect. Without settings the function returns and nothing changes.
     */
    private fun updateCardState(card: LunchrCard?, scaToken: TransactionSealing?) {
        cardOrderStateFlow.value = card?.let {
            currentStepIndexFlow.value = 0
            OrderStatus.Ordered(it, scaToken)
        } ?: OrderStatus.AvailableLater(orderSettings ?: return)
    }

    /**
     * Each emit helper launches in viewModelScope so that callers, including buildUiState, never
     * suspend. The effects sent are: unavailable → DismissEffect, retry → FinishEffect, completed
     * → BackEffect.
     */
    private fun emitUnavailableEvent() {
        viewModelScope.launch {
            effects.emit(OrderCardEffect.DismissEffect())
        }
    }

    private fun emitRetryEvent() {
        viewModelScope.launch {
            effects.emit(OrderCardEffect.FinishEffect())
        }
    }

    private fun emitCompletedEvent() {
        viewModelScope.launch {
            effects.emit(OrderCardEffect.BackEffect())
        }
    }

    /**
     * Same instance as eventFlow; every emit in this class goes through it.
     */
    override val effects: MutableSharedFlow<OrderCardEffect>
        get() = eventFlow

    override val state: StateFlow<OrderFlowState>
        get() = uiStateFlow

    /**
     * The address is stored even when incomplete. Completeness is only checked in placeOrder.
     */
    override fun submitShippingAddress(address: CardOrderShippingAddress) {
        shippingAddressFlow.value = address
        advanceStep()
    }

    /**
     * During ordering steps only CloseEffect is emitted. After ordering, close() is called
     * directly.
     */
    override fun cancelOrder() {
        viewModelScope.launch {
            val currentState = state.value
            if (currentState is OrderFlowState.OrderSteps) {
                effects.emit(OrderCardEffect.CloseEffect())
            } else {
                close()
            }
        }
    }

    /**
     * In ordering mode this only advances. When onboarding an existing card it calls close()
     * instead.
     */
    override fun continueToPin() {
        if (needs is Needs.OrderCard) {
            advanceStep()
        } else if (needs is Needs.OnBoardCard) {
            close()
        }
    }

    override fun confirmSummary() {
        advanceStep()
    }

    /**
     * Emits RetryEffect and changes no state.
     */
    override fun dismissError() {
        viewModelScope.launch {
            effects.emit(OrderCardEffect.RetryEffect())
        }
    }

    /**
     * Runs the full pipeline: validation, identification check, SCA for CARD_ORDER, card creation,
     * an optional second SCA, then a status update or failure handling. orderInProgress is cleared
     * on every path except a success that returns no card, where it stays true while the state
     * becomes AvailableLater.
     */
    override fun placeOrder() {
        viewModelScope.launch {
            val orderState = needs as? Needs.OrderCard ?: return@launch
            val orderSettings = orderState.orderSettings ?: return@launch

            // Invalid data is reported with showServerError(null) before anything is marked in
            // progress.
            if (!isOrderReady(orderSettings)) {
                showServerError(null)
                logger.debug("card-ordering-data-not-valid", attributes = mapOf("address" to shippingAddressFlow.value.toString(), "design" to selectedDesignFlow.value.toString()))
                return@launch
            }

            orderInProgressFlow.value = true

            val designRequest = selectedDesignFlow.value ?: defaultDesign

            if (!checkIdentification()) {
                orderInProgressFlow.value = false
                return@launch
            }

            // A failed SCA skips card creation and passes its error through. A successful creation
            // is unwrapped to a nullable card, so Ok can still carry null.
            val orderResult = when (val scaResult = scaRepository.handleAction(TransactionAction.CARD_ORDER)) {
                is Ok -> welraRixRepository.createCard(scaResult.value, designRequest, pin, shippingAddressFlow.value)
                is Err -> scaResult
            }.toSuccessOnly().let { creationResult ->
                when (creationResult) {
                    is Ok -> Ok(creationResult.value?.card)
                    is Err -> creationResult
                }
            }

            val finalResult = when (orderResult) {
                is Ok -> {
                    val card = orderResult.value
                    // Virtual cards get a second SCA for CARD_PHYSICAL_CONVERSION. Its failure
                    // becomes a null token, which the ConvertToPhysicalCard step then carries.
                    val sca = if (card?.isVirtual().isTrue()) {
                        scaRepository.handleAction(TransactionAction.CARD_PHYSICAL_CONVERSION).getOrElse(null)
                    } else null

                    // With a null card the progress flag stays set and a warning is logged; the
                    // success log is written either way.
                    if (card == null) logger.warning("card-ordering-order-card-not-available")
                    else {
                        orderInProgressFlow.value = false
                    }
                    logger.info("card-ordering-order-card-success")

                    updateCardState(card, sca)
                    orderResult
                }
                is Err -> {
                    val cardOrderFailure = orderResult.error
                    logger.debug("card-ordering-order-card-failure", attributes = mapOf("reason" to cardOrderFailure.toString()))
                    // SCA failures return as they are, with no eligibility check and no effect.
                    if (cardOrderFailure is SCAError) {
                        orderInProgressFlow.value = false
                        cardOrderFailure.toErr()
                    } else {
                        // Check whether a card can still be ordered after the failure
                        val verifOrder = when (val refreshResult = welraRixRepository.refreshEligibility()) {
                            is Ok -> {
                                // After a successful refresh, the order counts as retryable only
                                // while `isCardOrderingAvailable.value` is true.
                                if (welraRixRepository.isCardOrderingAvailable.value) {
                                    Unit.toOk()
                                } else {
                                    UnknownError("Card order not available").toErr()
                                }
                            }
                            is Err -> refreshResult
                        }

                        // If ordering is still available, FinishEffect lets the screen try again.
                        // Otherwise, including when the refresh fails, a 3000 ms snackbar is shown
                        // and close() runs after the same delay, so the message is seen first.
                        orderInProgressFlow.value = false
                        if (verifOrder is Ok) {
                            logger.warning("card-ordering-order-retry-after-failure")
                            emitRetryEvent()
                        }
                        if (verifOrder is Err) {
                            logger.debug("card-ordering-order-card-failure-no-order-availability")
                            emitSnackbar(SnackbarData(null, durationInMs = 3000L))
                            delay(3000L)
                            close()
                        }
                        verifOrder
                    }
                }
            }

            // Only a NetworkError in the final result is reported here. A failed
            // refreshEligibility, for example, arrives after the snackbar and close().
            val networkFailure = (finalResult as? Err)?.error as? NetworkError
            if (networkFailure != null) {
                showNetworkError(networkFailure, false)
            }
        }
    }

    /**
     * Setting a design here is what satisfies isOrderReady when several designs exist.
     */
    override fun selectDesign(selectedDesign: CardColor) {
        selectedDesignFlow.value = selectedDesign
        advanceStep()
    }

    /**
     * Jumps straight to the DeliveringAddress step. It does nothing outside the ordering steps or
     * when that step is absent.
     */
    override fun showDeliveryAddress() {
        val currentState = state.value
        if (currentState !is OrderFlowState.OrderSteps) return

        val shippingStepIndex = currentState.steps.indexOfFirst { it is CardSetupState.DeliveringAddress }
        if (shippingStepIndex < 0) return

        currentStepIndexFlow.value = shippingStepIndex
    }

    override fun submitPin(pin: String) {
        this.pin = pin
        advanceStep()
    }

    /**
     * The guard mirrors canGoPreviousStep. Back is ignored on the first step, while an order is
     * running, and during onboarding.
     */
    override fun previousStep() {
        val currentState = state.value
        if (currentState is OrderFlowState.OrderSteps && currentState.canGoPreviousStep && currentState.currentStep > 0) {
            currentStepIndexFlow.update { it - 1 }
        }
    }

    /**
     * The progress flag is cleared before the settings check, so in OnBoardCard mode only that
     * change happens. Otherwise the flow returns to the first ordering step and keeps the design,
     * address and PIN.
     */
    override fun restartOrder() {
        orderInProgressFlow.value = false
        cardOrderStateFlow.value = OrderStatus.NotOrderedYet(orderSettings ?: return)
        currentStepIndexFlow.value = 0
    }

    override fun nextStep() {
        advanceStep()
    }

    /**
     * Reads the URL from the current configuration snapshot. When the configuration or the URL is
     * missing, nothing is emitted.
     */
    override fun openCgps() {
        viewModelScope.launch {
            val cgpsUri = configurationRepository.configurationState.value?.urls?.cgpsAlmetixCard

            cgpsUri?.let {
                effects.emit(OrderCardEffect.OpenUrlEffect(it))
            }
        }
    }

    /**
     * nextStep, confirmSummary and finish are all plain advanceStep calls; on the last step they
     * end the flow with BackEffect.
     */
    override fun finish() {
        advanceStep()
    }

    /**
     * Maps null designs to defaultDesign by wrapping the downstream collector, like map { it ?:
     * defaultDesign }. The UI always has a design to draw, while selectedDesignFlow still records
     * whether a choice was made.
     */
    private class DesignOrDefaultFlow(
        private val source: Flow<CardColor?>
    ) : Flow<CardColor> {

        override suspend fun collect(collector: FlowCollector<CardColor>) {
            source.collect(DesignOrDefaultCollector(collector))
        }

        private class DesignOrDefaultCollector(
            private val collector: FlowCollector<CardColor>
        ) : FlowCollector<CardColor?> {

            override suspend fun emit(value: CardColor?) {
                collector.emit(value ?: defaultDesign)
            }
        }
    }
}
