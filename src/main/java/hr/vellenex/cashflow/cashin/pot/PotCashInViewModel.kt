/*
 * Drives the screen for paying money into a pot from either a currency wallet or a saved card. On
 * start it loads cards and wallets into paymentMethodsHolder, which holds the method lists and the
 * current selection for the whole screen. Each selection change rewrites title, which makes
 * uiState recompute the button visibility. A primary click may accept cgps first, then routes by
 * the selected method: wallets submit directly, while cards may first show a CVV prompt whose
 * answer comes back through onCvvChanged. Every submission passes identification and an SCA step
 * before verifyContribution, and navigation is sent as one-shot events.
 */
package hr.vellenex.cashflow.cashin.pot

import android.app.Activity
import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.wellaren.CgpsAcceptanceRepository
import app.common.isTrue
import app.navigation.PaymentVerification
import app.payment.PaymentMethodSelector
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.wallet.WalletRepository
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import app.wallet3.CardActionController
import app.wallet3.CardRepository
import app.wallet3.PaymentVerifier
import app.wallet3.TransactionAction

/**
 * ioDispatcher is used only for card deletion, and currency is used only to parse typed amounts,
 * so tests can swap either through the constructor defaults.
 */
class PotCashInViewModel(
    private val pot: Pot,
    private val beneficiary: Mate?,
    private val resources: Resources,
    private val paymentRepository: PaymentVerifier,
    private val walletService: WalletRepository,
    private val cgpsAcceptance: CgpsAcceptanceRepository,
    private val creditCardRepository: CardRepository,
    private val paymentMethodsHolder: PaymentMethodSelector,
    private val scaRepository: CardActionController,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val currency: Currency = Currency.default()
) : PotViewModel() {

    /**
     * This is created with no replay and no buffer, so an event emitted while nothing collects is
     * dropped, and emit suspends until any active collectors have taken it.
     */
    private val events = MutableSharedFlow<PotEvent>()
    private val title = MutableStateFlow<String?>(null)
    /**
     * This is the single mutable source for user input and the loading flag; every handler changes
     * it through update with copy.
     */
    private val state = MutableStateFlow(UserInteraction())
    /**
     * checkCanSubmit reads paymentMethodsHolder.selected, which is not a flow, so button
     * visibility is recomputed only when title, state or the cgps state emits; updateTitle after
     * each selection change provides that emission.
     */
    private val uiState = combine(title, state, cgpsService.getCgpsState()) { cardText, userInteraction, cgpsVisible ->
        ScreenState(
            cardText = cardText,
            amount = userInteraction.donationAmount,
            isLoading = userInteraction.isLoading,
            isBottomButtonVisible = checkCanSubmit(userInteraction.donationAmount),
            isHideContributionChecked = userInteraction.isHideContributionChecked,
            isCgpsVisible = cgpsVisible?.cgpsVisible ?: false,
            isCgpsChecked = userInteraction.isCgpsChecked
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScreenState(null, null, false, false, false, false, false))

    /**
     * Both lists are fetched in sequence in one coroutine, and a list is stored in the holder only
     * if its fetch returned Ok.
     */
    init {
        viewModelScope.launch {
            val cardsResult = creditCardRepository.fetchCards()
            if (cardsResult is Ok) {
                paymentMethodsHolder.cards = cardsResult.value.creditCards
            }
            val cardsFlow = flowOf(cardsResult)

            // only currency wallets can be used to pay
            val walletsResult =  when (val wallets = walletService.getWallets()) {
                is Ok -> Ok(wallets.value.filter { it.walletType == WalletType.CURRENCY })
                is Err -> wallets
            }
            if (walletsResult is Ok) {
                paymentMethodsHolder.wallets = walletsResult.value
            }
            // Combining two single-value flows and taking first just yields the pair of results,
            // for example (Err, Ok) when cards fail but wallets load.
            val allMethodsFlows = cardsFlow.combine(flowOf(walletsResult)) { cardsResult, walletsResult ->
                cardsResult to walletsResult
            }.first()
            // A server error is shown only when both fetches fail; if either succeeds the title is
            // set, and with no selection yet it reads the select-payment-method string.
            if (allMethodsFlows.first is Err && allMethodsFlows.second is Err) {
                showServerError(null)
            } else {
                updateTitle()
            }
            // The WALLET cgps choice is saved whatever the fetch outcome, including after a server
            // error.
            cgpsService.saveCgpsChoice(CgpsType.WALLET)
        }
    }

    override fun observeState(): StateFlow<ScreenState> = uiState
    override fun observeEvents(): MutableSharedFlow<PotEvent> = events

    /**
     * A null input clears the amount, which hides the bottom button through checkCanSubmit.
     */
    override fun onAmountChanged(amount: String?) {
        state.update {
            it.copy(donationAmount = amount?.let {
                PriceWithCents.parse(it, currency)
            })
        }
    }

    /**
     * Only RESULT_OK with an amount still present leads to the result screen; any other code, or a
     * cleared amount, produces no event.
     */
    override fun onPaymentResult(resultCode: Int, status: PaymentStatus) {
        if (resultCode == Activity.RESULT_OK) {
            val amount = state.value.donationAmount ?: return
            viewModelScope.launch {
                observeEvents().emit(
                    PotEvent.GoToResult(
                        CreateTransactionResultActivity.Extra(
                            CreateTransactionResultActivity.Extra.TransactionKind.CONTRIBUTION,
                            status.name,
                            amount,
                            beneficiary
                        )
                    )
                )
            }
        }
    }

    /**
     * With no amount the click is ignored and the loading flag is not set; otherwise loading is
     * set before any branch, so each failure path must clear it.
     */
    override fun onPrimaryButtonClick() {
        val amount = state.value.donationAmount ?: return
        val hideContribution = state.value.isHideContributionChecked
        state.update {
            it.copy(isLoading = true)
        }
        val cgps = cgpsService
        // When cgps is enabled, acceptance must succeed before payment starts; on failure loading
        // is cleared and a network error shown, with no submission.
        if (cgps.cgpsEnabled) {
            viewModelScope.launch {
                when (val result = cgpsService.acceptCgps(CgpsType.WALLET)) {
                    is Ok -> {
                        processSelectedCardPayment(amount, hideContribution)
                    }
                    is Err -> {
                        state.update {
                            it.copy(isLoading = false)
                        }
                        showNetworkError(result.error)
                    }
                }
            }
        } else {
            processSelectedCardPayment(amount, hideContribution)
        }
    }

    override fun onDeleteCardCancelled() {
        viewModelScope.launch {
            observeEvents().emit(PotEvent.Close())
        }
    }

    override fun onHideContributionChanged(checked: Boolean) {
        state.update {
            it.copy(isHideContributionChecked = checked)
        }
    }

    /**
     * Nothing is emitted when the cgps state or its URL is null.
     */
    override fun onVerifyClick() {
        viewModelScope.launch {
            cgpsService.getCgpsState().value?.cgpsUrl?.let {
                observeEvents().emit(PotEvent.GoToUrl(it))
            }
        }
    }

    /**
     * The card leaves the selector list before the title refresh. The deletion runs on the IO
     * dispatcher and needs accountId and uuid to be non-null, since `!!` throws otherwise.
     */
    override fun onDeleteCardConfirmed(creditCard: CreditCard) {
        paymentMethodsHolder.removeCard(creditCard)
        updateTitle()
        viewModelScope.launch {
            withContext(ioDispatcher) {
                creditCardRepository.deleteCardById(creditCard.accountId!!, creditCard.uuid!!)
            }
        }
    }

    /**
     * Selecting the new card right after adding it makes it the active method and refreshes the
     * title in one step.
     */
    override fun onCardAdded(creditCard: CreditCard) {
        paymentMethodsHolder.addCard(creditCard)
        onCardSelected(creditCard)
    }

    override fun onDeleteCardClicked(creditCard: CreditCard) {
        viewModelScope.launch {
            observeEvents().emit(PotEvent.OpenDeleteBottomModal(creditCard))
        }
    }

    /**
     * The card is marked selected both in the repository and in the holder, and updateTitle then
     * re-emits title so the button visibility is recomputed.
     */
    override fun onCardSelected(creditCard: CreditCard) {
        creditCardRepository.selectCard(creditCard)
        paymentMethodsHolder.selected = PaymentMethodSelector.PaymentMethod.CreditCardPaymentMethod(creditCard)
        updateTitle()
    }

    /**
     * This completes a card payment after the CVV prompt, so the selection must still be a credit
     * card; a wallet or empty selection throws. A cleared amount drops the submission silently.
     */
    override fun onCvvChanged(cvv: String) {
        val amount = state.value.donationAmount ?: return
        val hideContribution = state.value.isHideContributionChecked
        val card = (paymentMethodsHolder.selected as? PaymentMethodSelector.PaymentMethod.CreditCardPaymentMethod)?.data
            ?: throw IllegalStateException("if we started the CVV check, there's a selected payment method and it's a credit card")
        submitCardContribution(card, amount, hideContribution, cvv)
    }

    override fun onCgpsChecked(checked: Boolean) {
        cgpsService.setCgpsChecked(checked)
        state.update {
            it.copy(isCgpsChecked = checked)
        }
    }

    /**
     * The bottom sheet gets a snapshot of the holder's wallets, cards, pots and selected method id
     * as they stand at click time.
     */
    override fun onPaymentOptionClicked() {
        viewModelScope.launch {
            observeEvents().emit(
                PotEvent.OpenCardSelection(
                    SelectPaymentMethodBottomSheetFragment.Extra(
                        paymentMethodsHolder.wallets,
                        paymentMethodsHolder.cards,
                        paymentMethodsHolder.pots,
                        paymentMethodsHolder.selected?.methodId
                    )
                )
            )
        }
    }

    override fun onWalletSelected(wallet: Wallet) {
        paymentMethodsHolder.selected = PaymentMethodSelector.PaymentMethod.WalletPaymentMethod(wallet)
        updateTitle()
    }

    /**
     * Card contributions carry the card uuid and an optional cvv, which is null when no CVV prompt
     * was needed.
     */
    private fun submitCardContribution(
        card: CreditCard,
        amount: PriceWithCents,
        hideContribution: Boolean,
        cvv: String?
    ) {
        submitContribution(
            Contribution(
                potId = pot.potId,
                cardId = card.uuid,
                donationAmount = amount,
                amountHidden = hideContribution,
                hidden = false,
                cvv = cvv
            )
        )
    }

    /**
     * Wallet contributions carry only the wallet id and never a cvv.
     */
    private fun submitWalletContribution(
        wallet: Wallet,
        amount: PriceWithCents,
        hideContribution: Boolean
    ) {
        submitContribution(
            Contribution(
                potId = pot.potId,
                walletId = wallet.walletId,
                donationAmount = amount,
                amountHidden = hideContribution,
                hidden = false
            )
        )
    }

    /**
     * Every outcome except a failed identification check reaches the final loading reset,
     * including an Err from the SCA step, which shows nothing to the user.
     */
    private fun submitContribution(contribution: Contribution) {
        viewModelScope.launch {
            if (!checkIdentification()) {
                state.update {
                    it.copy(isLoading = false)
                }
                return@launch
            }
            // The value returned by a successful SCA step is passed to verifyContribution as its
            // sealing argument.
            val scaResult = scaRepository.handleAction(TransactionAction.CONTRIBUTION)
            if (scaResult is Ok) {
                val sealing = scaResult.value
                val amount = contribution.donationAmount
                if (amount != null) {
                    val createContribution = paymentRepository.verifyContribution(contribution, sealing)
                    if (createContribution is Ok) {
                        val urlForward = createContribution.value.urlForward
                        // A non-empty urlForward means a further verification step is needed, and
                        // the contribution id must then be non-null or requireNotNull throws; an
                        // empty or null urlForward goes straight to the result with the returned
                        // status.
                        if (!urlForward.isNullOrEmpty()) {
                            observeEvents().emit(
                                PotEvent.GoToPaymentVerification(
                                    PaymentVerification(
                                        urlForward,
                                        requireNotNull(createContribution.value.id),
                                        "contribution"
                                    )
                                )
                            )
                        } else {
                            observeEvents().emit(
                                PotEvent.GoToResult(
                                    CreateTransactionResultActivity.Extra(
                                        CreateTransactionResultActivity.Extra.TransactionKind.CONTRIBUTION,
                                        createContribution.value.status,
                                        amount,
                                        beneficiary
                                    )
                                )
                            )

                        }
                    }
                    if (createContribution is Err) {
                        val error = createContribution.error
                        if (error is StatusCodeError) {
                            val apiError = error.error
                            // An error coded KYC_NOT_VALIDATED is not shown as an error; it opens
                            // the result screen as CANCELLED with a KycError holding user_id, and
                            // missing details or user_id throws.
                            if (apiError != null && apiError.code == "KYC_NOT_VALIDATED") {
                                val userId = apiError.details?.get("user_id")
                                    ?: throw IllegalStateException("malformed KYC error details: $apiError")
                                observeEvents().emit(
                                    PotEvent.GoToResult(
                                        CreateTransactionResultActivity.Extra(
                                            CreateTransactionResultActivity.Extra.TransactionKind.CONTRIBUTION,
                                            "CANCELLED",
                                            amount,
                                            beneficiary,
                                            CreateTransactionResultActivity.Extra.KycError(userId)
                                        )
                                    )
                                )
                            } else {
                                showNetworkError(error)
                            }
                        } else {
                            // Errors that are not StatusCodeError get the generic server error,
                            // while other status-code errors are passed to showNetworkError.
                            showServerError(null)
                        }
                    }
                }
            }
            state.update {
                it.copy(isLoading = false)
            }
        }
    }

    /**
     * The title follows the selection: a wallet label, a card display name, or the
     * select-payment-method string when nothing is selected; a pot selection throws because this
     * screen never loads pots.
     */
    private fun updateTitle() {
        title.value = when (val selected = paymentMethodsHolder.selected) {
            is PaymentMethodSelector.PaymentMethod.WalletPaymentMethod -> {
                selected.data.label
            }
            is PaymentMethodSelector.PaymentMethod.CreditCardPaymentMethod -> {
                selected.data.getDisplayName(resources, true)
            }
            is PaymentMethodSelector.PaymentMethod.PotPaymentMethod -> error("invalid state, we haven't fetched any pot here")
            null -> resources.getString(StringResources.selectPaymentMethod)
        }
    }

    /**
     * This runs in its own coroutine because the CVV prompt is an emitted event rather than a
     * direct call.
     */
    private fun processSelectedCardPayment(
        amount: PriceWithCents,
        hideContribution: Boolean
    ) {
        viewModelScope.launch {
            when (val selected = paymentMethodsHolder.selected) {
                is PaymentMethodSelector.PaymentMethod.WalletPaymentMethod ->
                    submitWalletContribution(selected.data, amount, hideContribution)
                is PaymentMethodSelector.PaymentMethod.CreditCardPaymentMethod -> {
                    // A card whose updateCvv is true or null opens the CVV prompt, and only an
                    // explicit false submits at once with a null cvv.
                    if (selected.data.updateCvv != false) {
                        observeEvents().emit(PotEvent.OpenCVV(selected.data))
                    } else {
                        submitCardContribution(selected.data, amount, hideContribution, null)
                    }
                }
                is PaymentMethodSelector.PaymentMethod.PotPaymentMethod -> { /* nothing */
                }
                // This throws if nothing is selected, relying on checkCanSubmit having hidden the
                // button in that case.
                null -> error("the bottom button should not be visible if there's no selected card")
            }
        }
    }

    /**
     * All four conditions must hold, so for example an amount of 0, or a positive amount with no
     * selected method, keeps the bottom button hidden.
     */
    private fun checkCanSubmit(amount: PriceWithCents?): Boolean {
        return amount != null
                && amount > 0
                && paymentMethodsHolder.selected != null
                && cgpsService.cgpsVisible
    }

    /**
     * The defaults describe a fresh screen: no amount, both checkboxes unchecked and not loading.
     */
    data class UserInteraction(
        val donationAmount: PriceWithCents? = null,
        val isHideContributionChecked: Boolean = false,
        val isCgpsChecked: Boolean = false,
        val isLoading: Boolean = false
    )
}
