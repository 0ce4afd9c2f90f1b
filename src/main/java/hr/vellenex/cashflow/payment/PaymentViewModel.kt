/*
 * Drives a screen where the user answers an incoming payment request, either paying it from a
 * wallet, pot or credit card or declining it. On creation it checks that the request exists, then
 * loads cards, wallets and pots in parallel into the shared paymentMethodsHolder and publishes the
 * selected method's label. screenState combines the observed request, a loading flag and that
 * label for the UI. Paying dispatches on the selected method, detours through a CVV screen for
 * some cards, and ends in sendPaymentAnswer, which runs a strong-authentication step before
 * submitting. Every change to the selected method must be followed by updateSelectionState so the
 * label and button stay in step, and one-shot navigation goes out through navigationEvents.
 */
package hr.vellenex.cashflow.payment

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.navigation.PaymentVerification
import app.payment.PaymentMethodSelector
import app.pots.PotFilter
import app.profile.BaseViewModel
import app.profile.SingleEvent
import app.profile.postEvent
import app.result.Err
import app.result.Ok
import app.wallet.WalletRepository
import app.wallet3.CardActionController
import app.wallet3.CardRepository
import app.wallet3.PaymentRequestRepository
import app.wallet3.PaymentVerifier
import app.wallet3.TransactionAction
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.p2p.answer.PaymentAnswer
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * paymentRequestId is fixed for the lifetime of the instance, and paymentMethodsHolder is the
 * state that every selection, deletion and payment method reads and writes.
 */
class PaymentViewModel(
    paymentRequestId: String,
    private val application: Application,
    private val paymentRepository: PaymentVerifier,
    private val walletService: WalletRepository,
    private val creditCardRepository: CardRepository,
    private val scaRepository: CardActionController,
    private val getPotsInteractor: PotFilter,
    private val paymentMethodsHolder: PaymentMethodSelector,
    private val paymentRequestRepository: PaymentRequestRepository,
) : BaseViewModel() {

    /**
     * Written only by updateSelectionState; it is true exactly when the holder has a selected
     * method.
     */
    val buttonEnabled = MutableLiveData(false)

    val navigationEvents = MutableLiveData<SingleEvent<PaymentEvent>>()

    /**
     * Started eagerly so that synchronous reads of value in sendPaymentAnswer,
     * declinePaymentRequest and openDeclineReason can succeed before the UI collects; it is null
     * until the first emission, and those readers bail out on null.
     */
    private val paymentRequest = paymentRequestRepository.observePaymentRequest(paymentRequestId)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val loading = MutableStateFlow(false)

    /**
     * Null while nothing is selected; otherwise it holds the text built in updateSelectionState.
     */
    private val selectedMethodLabel = MutableStateFlow<String?>(null)

    /**
     * Because of filterNotNull, nothing is emitted until the request has loaded; after that, a
     * change to any of the three sources re-emits, so a loading toggle from false to true to false
     * yields two extra states with identical request data.
     */
    val screenState = combine(
        paymentRequest.filterNotNull(),
        loading,
        selectedMethodLabel,
    ) { paymentRequest: PaymentRequest,
        loading: Boolean,
        selectedMethodLabel: String? ->
        ScreenState(
            debitorAvatar = paymentRequest.sender?.avatarUrl,
            creditorAvatar = paymentRequest.receiver?.avatarUrl,
            amount = paymentRequest.amount,
            message = paymentRequest.message,
            cardText = selectedMethodLabel,
            isLoading = loading,
        )
    }

    init {
        viewModelScope.launch {
            // On Err the error is shown across activities and the screen closes before any payment
            // methods are loaded.
            when (val exists = paymentRequestRepository.verifyPaymentRequestExists(paymentRequestId)) {
                is Err -> {
                    showNetworkError(exists.error, showBetweenActivities = true)
                    close()
                    return@launch
                }
                else -> {
                    // do nothing
                }
            }
            // The three loads run concurrently and are awaited in the order cards, wallets, pots,
            // so the wait is about as long as the slowest load.
            val cards = async { creditCardRepository.fetchCards() }
            val wallets = async { walletService.getWallets() }
            val pots = async {
                getPotsInteractor.loadFilteredPots()
            }
            val cardsValue = cards.await()
            // If the card load fails, the holder keeps whatever cards it already had.
            if (cardsValue is Ok)
                paymentMethodsHolder.cards = cardsValue.value.creditCards
            // Only CURRENCY wallets are kept, so a list holding one CURRENCY wallet and one of
            // another type becomes a single wallet; an Err passes through unchanged for the
            // isSettled check.
            val walletsValue = when (val r = wallets.await()) {
                is Ok -> Ok(
                    r.value.filter {
                        it.walletType == WalletType.CURRENCY
                    }
                )
                is Err -> r
            }
            val potsValue = pots.await()
            if (walletsValue is Ok)
                paymentMethodsHolder.wallets = walletsValue.value
            // An empty pot list leaves the holder's pots untouched.
            if (potsValue.isNotEmpty())
                paymentMethodsHolder.pots = potsValue
            when {
                // A server error replaces the selection update only when both the card and wallet
                // results report isSettled; the pot result plays no part in this choice.
                cardsValue.isSettled && walletsValue.isSettled -> {
                    showServerError(null)
                }
                else -> {
                    updateSelectionState()
                }
            }
        }
    }

    /**
     * Shared by all three pay paths; it returns silently if the request has not loaded or has no
     * id.
     */
    private fun sendPaymentAnswer(paymentAnswer: PaymentAnswer) {
        val paymentRequest = paymentRequest.value ?: return
        val requestId = paymentRequest.id ?: return
        viewModelScope.launch {
            // When activation is not confirmed, nothing is sent and the loading flag is never
            // raised.
            if (!awaitActivation()) return@launch
            withLoading {
                // The value from the strong-authentication step is passed on to
                // submitPaymentAnswer, and an Err from it takes the same route as a failed submit.
                val sca = scaRepository.handleAction(TransactionAction.ACCEPT_PAYMENT_REQUEST)
                val verifyResult = when (sca) {
                    is Ok -> paymentRepository.submitPaymentAnswer(paymentAnswer, requestId, sca.value)
                    is Err -> sca
                }
                // A non-empty forwardUrl leads to verification, with the request id as trackingId;
                // a null or empty URL closes with RESULT_OK and the answer's id.
                when (verifyResult) {
                    is Ok ->
                        verifyResult.value.forwardUrl?.takeIf { it.isNotEmpty() }
                            ?.let { forwardUrl ->
                                navigationEvents.postEvent(PaymentEvent.GoToPaymentVerification(
                                        PaymentVerification(
                                            url = forwardUrl,
                                            trackingId = requestId,
                                            trackingType = "reimbursement",
                                        )
                                    )
                                )
                            } ?: run {
                            close(
                                Activity.RESULT_OK,
                                Intent().putExtra("paymentRequestId", verifyResult.value.id)
                            )
                        }
                    else -> { /* do nothing */
                    }
                }
                // Only NetworkError failures are shown; any other error type ends without a
                // message.
                when (verifyResult) {
                    is Err -> (verifyResult.error as? NetworkError)?.let { showNetworkError(it) }
                    else -> { /* do nothing */
                    }
                }
            }
        }
    }

    private fun payWithWallet(wallet: Wallet) {
        sendPaymentAnswer(PaymentAnswer(walletId = wallet.walletId))
    }

    /**
     * The flag stays true across the whole suspended block, including the authentication step and
     * network calls.
     */
    private suspend fun withLoading(block: suspend () -> Unit) {
        loading.value = true
        block()
        loading.value = false
    }

    private fun payWithPot(pot: Pot) {
        sendPaymentAnswer(PaymentAnswer(potId = pot.potId))
    }

    /**
     * cvv is null when onPayClicked finds that the card needs no CVV update.
     */
    private fun payWithCard(card: CreditCard, cvv: String?) {
        sendPaymentAnswer(
            PaymentAnswer(
                creditCardId = card.uuid,
                cvv = cvv
            )
        )
    }

    /**
     * Maps the selected variant to its display text: the wallet label, the card name built from
     * resources, or the pot name.
     */
    private fun updateSelectionState() {
        val method = paymentMethodsHolder.selected
        selectedMethodLabel.value = when (method) {
            is PaymentMethodSelector.PaymentMethod.WalletPaymentMethod ->
                method.data.label
            is PaymentMethodSelector.PaymentMethod.CreditCardPaymentMethod ->
                method.data.getDisplayName(application.resources, true)
            is PaymentMethodSelector.PaymentMethod.PotPaymentMethod -> method.data.name
            null -> null
        }
        buttonEnabled.value = method != null
    }

    /**
     * Unlike paying, declining skips the authentication step; a missing request or id shows a
     * server error, and any Err is shown, whatever its type.
     */
    fun declinePaymentRequest(declinedReason: String?) {
        viewModelScope.launch {
            withLoading {
                val paymentRequest = this@PaymentViewModel.paymentRequest.value
                if (paymentRequest == null) {
                    showServerError(null)
                    return@withLoading
                }
                val requestId = paymentRequest.id
                if (requestId == null) {
                    showServerError(null)
                    return@withLoading
                }
                // The declined reason is sent as given, while
                // requestId comes from the loaded request.
                val result = paymentRepository.verifyPaymentAnswer(
                    PaymentAnswer(declinedReason = declinedReason),
                    requestId,
                )
                when (result) {
                    is Ok -> {
                        close(
                            Activity.RESULT_OK,
                            Intent().putExtra("paymentRequestId", result.value.id)
                        )
                    }
                    else -> {
                    }
                }
                when (result) {
                    is Err -> showNetworkError(result.error)
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    fun onPayClicked() {
        // Only updateCvv exactly false pays at once; true or null opens the CVV screen, which
        // later comes back through submitCvv. An empty selection throws.
        when (val method = paymentMethodsHolder.selected) {
            is PaymentMethodSelector.PaymentMethod.WalletPaymentMethod -> payWithWallet(method.data)
            is PaymentMethodSelector.PaymentMethod.CreditCardPaymentMethod -> {
                if (method.data.updateCvv == false) {
                    payWithCard(method.data, cvv = null)
                } else {
                    navigationEvents.postEvent(PaymentEvent.OpenCVV(method.data))
                }
            }
            is PaymentMethodSelector.PaymentMethod.PotPaymentMethod -> payWithPot(method.data)
            null -> error("the bottom button should not be visible if there's no selected card")
        }
    }

    /**
     * The method does nothing if the card lacks accountId or uuid; the card is removed locally and
     * the label refreshed before the delete call, and the call's result is not checked.
     */
    fun deleteCard(creditCard: CreditCard) {
        viewModelScope.launch {
            val accountId = creditCard.accountId ?: return@launch
            val cardId = creditCard.uuid ?: return@launch
            paymentMethodsHolder.removeCard(creditCard)
            updateSelectionState()
            creditCardRepository.deleteCardById(accountId, cardId)
        }
    }

    /**
     * The card is added to the holder before it is selected, so the selection refers to a card
     * that is in the list.
     */
    fun selectCreditCard(creditCard: CreditCard) {
        paymentMethodsHolder.addCard(creditCard)
        selectAndSaveCreditCard(creditCard)
    }

    fun requestDeleteCard(creditCard: CreditCard) {
        navigationEvents.postEvent(PaymentEvent.OpenDeleteDialog(creditCard))
    }

    /**
     * Cards are also saved through the repository, while selectPot and selectWallet change only
     * the holder.
     */
    fun selectAndSaveCreditCard(creditCard: CreditCard) {
        creditCardRepository.selectCard(creditCard)
        paymentMethodsHolder.selected = PaymentMethodSelector.PaymentMethod.CreditCardPaymentMethod(creditCard)
        updateSelectionState()
    }

    /**
     * Throws IllegalStateException if the current selection is not a credit card.
     */
    fun submitCvv(cvv: String) {
        val method =
            paymentMethodsHolder.selected as? PaymentMethodSelector.PaymentMethod.CreditCardPaymentMethod
                ?: error("if we started the CVV check, there's a selected payment method and it's a credit card")
        payWithCard(method.data, cvv)
    }

    /**
     * No event is posted when the request is not loaded or has no id.
     */
    fun openDeclineReason() {
        val paymentRequest = paymentRequest.value ?: return
        val requestId = paymentRequest.id ?: return
        navigationEvents.postEvent(PaymentEvent.OpenDeclineReasonFragment(requestId))
    }

    /**
     * The current lists and the selected method's id are handed over so the sheet can show and
     * mark the choice.
     */
    fun openCardSelection() {
        navigationEvents.postEvent(PaymentEvent.OpenCardSelection(
                SelectPaymentMethodBottomSheetFragment.Extra(
                    wallets = paymentMethodsHolder.wallets,
                    creditCards = paymentMethodsHolder.cards,
                    pots = paymentMethodsHolder.pots,
                    selectedId = paymentMethodsHolder.selected?.methodId
                )
            )
        )
    }

    fun selectPot(pot: Pot) {
        paymentMethodsHolder.selected = PaymentMethodSelector.PaymentMethod.PotPaymentMethod(pot)
        updateSelectionState()
    }

    fun selectWallet(wallet: Wallet) {
        paymentMethodsHolder.selected = PaymentMethodSelector.PaymentMethod.WalletPaymentMethod(wallet)
        updateSelectionState()
    }

    /**
     * One-shot navigation requests posted through navigationEvents; each carries the data its
     * destination needs.
     */
    sealed class PaymentEvent {

        data class OpenCVV(val card: CreditCard) : PaymentEvent()

        data class GoToPaymentVerification(val extra: PaymentVerification) : PaymentEvent()

        data class OpenDeleteDialog(val card: CreditCard) : PaymentEvent()

        data class OpenDeclineReasonFragment(val paymentRequestId: String) : PaymentEvent()

        data class OpenCardSelection(
            val extra: SelectPaymentMethodBottomSheetFragment.Extra
        ) : PaymentEvent()
    }

    /**
     * Built only by the screenState combine; amount and message come straight from the request,
     * and cardText is null when no method is selected.
     */
    data class ScreenState(
        val debitorAvatar: String?,
        val creditorAvatar: String?,
        val amount: PriceWithCents?,
        val message: String?,
        val cardText: String?,
        val isLoading: Boolean,
    )

}
