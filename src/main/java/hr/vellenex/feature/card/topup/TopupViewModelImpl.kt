/*
 * Backs a screen that sets up automatic top-up of a card. It keeps one screen state flow, built
 * from the card, the configured amount limits and the cached credit cards, and every action
 * changes it through updateState. Amount and card changes call converter.hasChanged against the
 * baselines price and selectedCard to decide whether the submit overlay shows. Saving, entering a
 * CVV or removing the top-up card runs startPayment, which either sends a top-up body or only
 * refetches the card. The result completes at once, or, when it carries a forward URL, waits in
 * the saved state under "pending_lunchr_card" until onPaymentStatus gets the verification outcome.
 */
package hr.vellenex.feature.card.topup

import app.analytics2.CardEventTracker
import android.content.Intent
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.common.isFalse
import app.common.isTrue
import app.card.list.toDesign
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.card.TopupBody
import hr.vellenex.core.remotemodels.card.TopupConfig
import hr.vellenex.core.remotemodels.cashin.CreditCard
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.navigation.PaymentVerification
import app.profile.SingleEvent
import app.profile.SnackbarData
import app.profile.postEvent
import app.wallet3.CardRepository
import app.wallet3.CardService
import app.wallet3.ConfigurationRepository
import app.wallet3.NeobankPaymentUrls
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.topup.AmountLabel
import app.topup.TopUpLimitAmount
import app.topup.ScreenState as TopUpScreenState
import app.topup.TopUpStateHelper

class TopupViewModelImpl(
    lunchrCard: LunchrCard,
    private val savedStateHandle: SavedStateHandle,
    private val converter: TopUpStateHelper,
    private val creditCardRepository: CardRepository,
    private val configurationRepository: ConfigurationRepository,
    private val paymentVerificationRepository: NeobankPaymentUrls,
    private val cardRepository: CardService,
    private val ioDispatcher: CoroutineDispatcher,
    logger: CardEventTracker,
) : TopupViewModel() {

    override val navigationEvents = MutableLiveData<SingleEvent<TopupEffect>>()
    override val activityIntents = MutableLiveData<Intent>()
    /**
     * Each limit falls back to its default when the configuration or the field is null. The
     * initial value is read from the current configuration, so prices.value is usable at once.
     * This declaration must stay above price and uiState, whose initializers read prices.value
     * during construction.
     */
    val prices = configurationRepository.configurationState.map{
        TopUpLimitAmount(
            it?.topupAmountMinPrice ?: DEFAULT_MIN_TOPUP ,
            it?.topupAmountLimitPrice ?: DEFAULT_MAX_TOPUP
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, TopUpLimitAmount(
        configurationRepository.configurationState.value?.topupAmountMinPrice ?: DEFAULT_MIN_TOPUP ,
        configurationRepository.configurationState.value?.topupAmountLimitPrice ?: DEFAULT_MAX_TOPUP
    ))
    /**
     * Baseline card that the card currently tops up from, compared with the current selection in
     * hasChanged; loadCreditCards replaces it on each card list emission.
     */
    private var selectedCard: CreditCard? = findCardByUuid(creditCardRepository.cards, lunchrCard.topupCreditCardUuid)
    /**
     * Baseline amount: the card's own price() when topupAmountLimit is set, otherwise the minimum
     * limit. A null price() also falls back to the minimum.
     */
    private var price: PriceWithCents? = lunchrCard.takeIf { it.topupAmountLimit != null }?.price() ?: defaultPrice()
    /**
     * The submit overlay starts hidden and isEnabled treats a null topupEnabled as false.
     */
    override val uiState = MutableStateFlow(TopUpScreenState(
        originCard = lunchrCard,
        cardDesign = lunchrCard.design.toDesign(),
        shouldOnboard = lunchrCard.topupEnabled.isFalse(),
        selectedCard = selectedCard,
        chosenAmount = price,
        allCards = creditCardRepository.cards ?: emptyList(),
        topupLimitAmount = prices.value,
        submitButtonState = OverlayState.Hidden,
        amountLabel = converter.buildAmountLabel(price, prices.value),
        isEnabled = lunchrCard.topupEnabled ?: false,
        isSubmitting = false,
    ))

    /**
     * Runs after every property above is initialized, so loadCreditCards can safely read uiState.
     */
    init {
        logger.trackConfigTopup()
        loadCreditCards()
    }

    /**
     * The text is parsed in the currency of the minimum limit. The overlay becomes visible only
     * when hasChanged reports a difference from the baselines and the built label is an
     * AmountLabel.Label.
     */
    override fun onAmountChanged(value: TextFieldValue) {
        val price = PriceWithCents.parse(value.text, prices.value.minAmount.currency)
        val eligible = converter.hasChanged(
            initialAmount = this.price,
            currentAmount = price,
            currentSelectedCard = uiState.value.selectedCard,
            initialSelectedCard = selectedCard,
            isTopupEnabled = uiState.value.isEnabled,
        )
        val amountLabel = converter.buildAmountLabel(price, prices.value)

        updateState {
            it.copy(
                chosenAmount = price,
                submitButtonState = if (eligible && amountLabel is AmountLabel.Label) OverlayState.Visible(false) else OverlayState.Hidden,
                amountLabel = converter.buildAmountLabel(
                    price = price,
                    topupLimitAmount = prices.value,
                )
            )
        }
    }

    override fun setTopupEnabled(isEnabled: Boolean) {
        updateState { it.copy(isEnabled = isEnabled) }
    }

    /**
     * The delete is launched on the IO dispatcher and is not awaited. If the removed card backed
     * the top-up, top-up is switched off and startPayment takes its disabled branch, which only
     * refetches the card.
     */
    override fun onCardRemoved(creditCard: CreditCard) {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                creditCardRepository.deleteCard(creditCard)
            }
        }
        if (creditCard.isUsedForTopUp) {
            updateState { it.copy(isEnabled = false) }
            startPayment()
        } else if (uiState.value.originCard.topupCreditCardUuid == creditCard.uuid) {
            updateState { it.copy(isEnabled = false) }
            startPayment()
        }
    }

    override fun onCvvEntered(cvv: String) {
        startPayment(cvv)
    }

    override fun onFaqClicked() {
        val faqUrl = configurationRepository.configurationState.value?.urls?.faqLinkedPay
        if (!faqUrl.isNullOrBlank()) {
            navigationEvents.postEvent(
                TopupEffect.OpenUrl(faqUrl),
            )
        }
    }

    /**
     * Removing the key means a repeated status is ignored. A status other than VALIDATED drops the
     * pending card without completing.
     */
    override fun onPaymentStatus(status: PaymentStatus?) {
        if (!savedStateHandle.contains("pending_lunchr_card")) return
        val pendingCard = savedStateHandle.remove<LunchrCard>("pending_lunchr_card") ?: return
        if (status == PaymentStatus.VALIDATED) {
            completeTopup(pendingCard)
        }
    }

    private fun defaultPrice(): PriceWithCents = prices.value.minAmount

    /**
     * wasNew is true when the screen was not onboarding, that is when top-up was already on. After
     * a 300 ms delay a snackbar is shown only when that flag and the new topupEnabled differ; for
     * example, on before and off after gives the disabled message.
     */
    private fun completeTopup(card: LunchrCard) {
        val wasNew =  !uiState.value.shouldOnboard
        val wontBeNew = card.topupEnabled.isTrue()

        viewModelScope.launch {
            delay(300)
            when {
                wasNew && !wontBeNew -> {
                    showSuccessToast(StringResources.topupDisabledMessage)
                }
                !wasNew && wontBeNew -> {
                    showSuccessToast(StringResources.topupEnabledMessage)
                }
            }
        }

        // The saved amount becomes the new baseline, so later edits are compared with it.
        this.price = uiState.value.chosenAmount
        updateState {
            it.copy(
                originCard = card,
                shouldOnboard = wontBeNew.isFalse(),
                selectedCard = findCardByUuid(creditCardRepository.cards, card.topupCreditCardUuid),
                isEnabled = card.topupEnabled ?: false,
                submitButtonState = OverlayState.Hidden,
                isSubmitting = false,
            )
        }
        // Publishes the updated card under "result_lunchr_card" for the caller.
        this.activityIntents.value = Intent().putExtra("result_lunchr_card", card)
    }

    /**
     * With no forward URL the card is complete at once. Otherwise this relies on a selected card,
     * which the enabled branch of startPayment has already required.
     */
    private fun handleLunchrCard(card: LunchrCard) {
        val verificationUrl = card.forwardUrl
        if (verificationUrl == null) {
            completeTopup(card)
        } else {
            val selectedCard = uiState.value.selectedCard!!
            val pendingCard = card.copy(topupCreditCardUuid = selectedCard.uuid)

            // Kept in the SavedStateHandle so that onPaymentStatus can finish after the
            // verification screen returns. The copy records the selected card's uuid, so
            // completeTopup resolves that card.
            savedStateHandle["pending_lunchr_card"] = pendingCard
            navigationEvents.postEvent(
                TopupEffect.OpenExtras(
                    PaymentVerification(
                        url = verificationUrl,
                        trackingId = card.uuid,
                        trackingType = "enable_topup",
                    ),
                ),
            )
            updateState {
                it.copy(isSubmitting = false)
            }
        }
    }

    /**
     * Fetches once on the IO dispatcher, then collects cardsFlow for the life of viewModelScope.
     */
    private fun loadCreditCards() {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                creditCardRepository.fetchCards()
            }
            creditCardRepository.cardsFlow.collect { cards ->
                val selectedCard = findSelectedCard(cards)
                this@TopupViewModelImpl.selectedCard = selectedCard
                updateState { it.copy(selectedCard = selectedCard, allCards = cards) }
            }
        }
    }

    /**
     * Keeps the current selection while it is still in the list, else falls back to the origin
     * card's top-up card, else null.
     */
    private fun findSelectedCard(cards: List<CreditCard>?): CreditCard? =
        findCardByUuid(cards, uiState.value.selectedCard?.uuid) ?: findCardByUuid(cards, uiState.value.originCard.topupCreditCardUuid)

    private fun findCardByUuid(cards: List<CreditCard>?, uuid: String?) = cards?.find { it.uuid == uuid }

    /**
     * Every state change goes through this copy of the current value.
     */
    private fun updateState(block: (TopUpScreenState) -> TopUpScreenState) {
        uiState.value = block(uiState.value)
    }

    /**
     * Does nothing without a chosen amount. When enabled, it tops up with the selected card, and
     * sends nothing without one that has a uuid. Otherwise it only reloads the card. On success,
     * isSubmitting is reset by handleLunchrCard or completeTopup.
     */
    private fun startPayment(cvv: String? = null) = viewModelScope.launch {
        // Without a chosen amount nothing is sent, and isSubmitting is never set.
        val price = uiState.value.chosenAmount ?: return@launch
        updateState { it.copy(isSubmitting = true) }
        val cardUuid = uiState.value.originCard.uuid
        val result = if (uiState.value.isEnabled) {
            val vgsCardUuid = uiState.value.selectedCard?.uuid
            if (vgsCardUuid == null) {
                updateState { it.copy(isSubmitting = false) }
                return@launch
            }
            // The limit is sent in cents, with 3DS URLs built for the VALIDATED and CANCELLED
            // outcomes.
            val topupCardBody = TopupBody(
                topup = TopupConfig.VGS(
                    creditCardUuid = vgsCardUuid,
                    cvv = cvv,
                    amountLimit = price.cents,
                    threeDS = TopupConfig.VGS.ThreeDS(
                        successUrl = paymentVerificationRepository.buildStatusUrl(PaymentStatus.VALIDATED),
                        failureUrl = paymentVerificationRepository.buildStatusUrl(PaymentStatus.CANCELLED),
                    ),
                ),
            )
            cardRepository.topUpCard(cardUuid, topupCardBody)
        } else {
            // When top-up is off, no body is sent; the fetched card still goes through
            // handleLunchrCard.
            cardRepository.getCard(cardUuid)
        }
        if (result is Ok) {
            handleLunchrCard(result.value)
        }
        if (result is Err) {
            // On failure the error is shown and the submitting flag is cleared, because
            // handleLunchrCard is not reached.
            showNetworkError(result.error)
            updateState { it.copy(isSubmitting = false) }
        }
    }
    /**
     * An added card is handled exactly like a selected one.
     */
    override fun onCardAdded(creditCard: CreditCard) {
        selectCard(creditCard)
    }

    /**
     * Only opens the card details; the deletion itself is handled by onCardRemoved.
     */
    override fun confirmCardDeletion(creditCard: CreditCard) {
        navigationEvents.postEvent(TopupEffect.OpenCardDetails(creditCard))
    }

    override fun selectCard(creditCard: CreditCard) {
        // The amount is compared unchanged and only the card differs. Unlike onAmountChanged, the
        // amount label is not checked.
        val eligible = converter.hasChanged(
            initialAmount = price,
            currentAmount = uiState.value.chosenAmount,
            currentSelectedCard = creditCard,
            initialSelectedCard = selectedCard,
            isTopupEnabled = uiState.value.isEnabled,
        )
        updateState {
            it.copy(
                selectedCard = creditCard,
                submitButtonState = if (eligible) OverlayState.Visible(false) else OverlayState.Hidden,
            )
        }
    }

    private fun emitEvent(effect: TopupEffect) {
        navigationEvents.postEvent(effect)
    }

    override fun onSave() {
        val card = uiState.value.selectedCard
        // An enabled top-up whose selected card is flagged updateCvv asks for card editing first;
        // otherwise payment starts without a CVV, which onCvvEntered supplies later.
        if (uiState.value.isEnabled && card?.updateCvv.isTrue()) {
            emitEvent(TopupEffect.EditCard(card!!))
        } else {
            startPayment()
        }
    }

    private fun showSuccessToast(resId: Int) {
        emitSnackbar(SnackbarData(messageResId = resId))
    }

    /**
     * Used when the configuration gives no minimum or maximum top-up amount.
     */
    companion object {
        private val DEFAULT_MIN_TOPUP = PriceWithCents(100, currency = Currency.default())
        private val DEFAULT_MAX_TOPUP = PriceWithCents(25000, currency = Currency.default())
    }
}
