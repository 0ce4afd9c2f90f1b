/*
 * Drives a screen that adds a card to Google Pay. On a button click it authorizes the device,
 * refreshes VISA cards, requests digitization credentials and enables online payments if needed,
 * then publishes the resulting TokenizationData as an event. The screen reports the Google Pay
 * result back through onTokenizeGooglePayResult, which resets loading and undoes the payment
 * change. Loading flag, CGPS URL, tokenization data and alert are merged into one screenState for
 * the UI.
 */
package hr.vellenex.client.activities.googlepay

import am.CardNetwork
import am.GooglePayRepository
import am.IdentificationReady
import am.ScreenEvent
import am.TokenizationDataReady
import am.TokenizationDone
import am.TokenProvider
import am.UiState

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import co.CardToggleRepository
import co.DigitizationSource
import co.ScaRepository
import co.Sealing

import h10.Failure
import h10.Result
import h10.Success
import h10.asSuccess

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.card.type
import hr.vellenex.core.remotemodels.cgps.CgpsType

import im.Alert

import jq.DialogData

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import ms.EventLogger

import xm.ScreenType

@StabilityInferred(parameters = 0)
class GooglePayTokenizationViewModelImpl(
    private val card: LunchrCard,
    private val cardRepository: CardToggleRepository,
    private val scaRepository: ScaRepository,
    private val cardLogger: EventLogger,
    googlePayRepository: GooglePayRepository
) : GooglePayTokenizationViewModel() {

    /**
     * True from the start of a tokenization attempt until a failure or a Google Pay result
     * arrives.
     */
    private val loadingState = MutableStateFlow(false)
    /**
     * onStart emits a freshly fetched URL and waits for the acknowledgement before the
     * repository's observed updates are collected.
     */
    private val cgpsUrl: Flow<String> = cgpsRepository()
        .observe(CgpsType.SMARTCARD_TOPUP)
        .onStart {
            emit(cgpsRepository().fetchUrl(CgpsType.SMARTCARD_TOPUP))
            cgpsRepository().awaitUrlAck()
        }
    /**
     * Stays null until the repository emits; while null, a button click does nothing.
     */
    private val googlePayToken = googlePayRepository
        .token()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    private val tokenizationData = MutableStateFlow<TokenizationData?>(null)

    /**
     * combine emits only once every source has emitted, so UiState() is shown until then. The URL
     * source delays the first real state until the fetch and acknowledgement finish.
     */
    override val screenState: StateFlow<UiState> = combine(
        loadingState,
        cgpsUrl,
        tokenizationData,
        // start without an alert until the repository reports one
        googlePayRepository.observeAlert(card.uuid).onStart { emit(null) }
    ) { loading, cgpsUrl, tokenizationData, alert ->
        UiState(loading, cgpsUrl, card, alert, tokenizationData)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), UiState())

    /**
     * With one extra buffer slot and DROP_OLDEST, emit never suspends. Because there is no replay,
     * an event emitted while nothing collects is lost.
     */
    override val events = MutableSharedFlow<ScreenEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Runs the inherited identification check in its own coroutine. The alert is hidden when
     * identification is needed, and IdentificationReady is emitted once it is approved.
     */
    private fun checkForIdentification(): Job = viewModelScope.launch {
        checkForIdentification(
            onIdentificationNeeded = { hideAlert() },
            onIdentificationApproved = {
                events.emit(IdentificationReady)
            })
    }

    /**
     * Pairs the card with the credential string returned for its uuid; a failure is passed through
     * unchanged.
     */
    private suspend fun createDigitizationCredentials(preparedCard: LunchrCard, sealing: Sealing): Result<Alert, Pair<LunchrCard, String>> {
        return when (val credentials = cardRepository.requestDigitization(preparedCard.uuid, sealing)) {
            is Success -> Success(preparedCard to credentials.value)
            is Failure -> credentials
        }
    }

    /**
     * Only VISA cards are reloaded with fetchCard before digitization. Other types go on with the
     * card they were given.
     */
    private suspend fun prepareCardBeforeTokenization(card: LunchrCard, sealing: Sealing): Result<Alert, Pair<Sealing, LunchrCard>> {
        if (card.type != LunchrCard.Type.VISA) return (sealing to card).asSuccess()

        return when (val fetchedCard = cardRepository.fetchCard()) {
            is Success -> Success(sealing to fetchedCard.value)
            is Failure -> fetchedCard
        }
    }

    /**
     * Each step runs only if the previous one succeeded, and the first Failure is carried through
     * to the end. For example, if authorize fails, no card fetch, digitization or activation is
     * attempted, and the error screen is shown.
     */
    private suspend fun prepareTokenization() {
        val googlePayToken = googlePayToken.value ?: return
        if (!checkTokenizationAllowed()) return

        loadingState.value = true

        val sealingResult = scaRepository.authorize(DigitizationSource.GOOGLE_PAY)
        val preparedResult = when (sealingResult) {
            is Success -> prepareCardBeforeTokenization(card, sealingResult.value)
            is Failure -> sealingResult
        }
        val credentialsResult = when (preparedResult) {
            is Success -> {
                val (sealing, preparedCard) = preparedResult.value
                createDigitizationCredentials(preparedCard, sealing)
            }
            is Failure -> preparedResult
        }
        val tokenizationResult = when (credentialsResult) {
            is Success -> {
                val (digitizedCard, digitizationId) = credentialsResult.value
                // online payments are switched on only for cards that still need it
                val activationResult: Result<Alert, Pair<LunchrCard, Boolean>> = if (digitizedCard.isDigitized()) {
                    (digitizedCard to false).asSuccess()
                } else {
                    when (val activatedCard = cardRepository.setCardActive(card.uuid, true)) {
                        is Success -> Success(activatedCard.value to true)
                        is Failure -> activatedCard
                    }
                }
                when (activationResult) {
                    is Success -> {
                        val (tokenizedCard, touchedPayment) = activationResult.value
                        val data = TokenizationData(
                            card = tokenizedCard,
                            network = if (tokenizedCard.type == LunchrCard.Type.VISA) CardNetwork.CARD_NETWORK_VISA else CardNetwork.CARD_NETWORK_MASTERCARD,
                            tokenProvider = if (tokenizedCard.type == LunchrCard.Type.VISA) TokenProvider.TOKEN_PROVIDER_VISA else TokenProvider.TOKEN_PROVIDER_MASTERCARD,
                            lastFour = tokenizedCard.number?.takeLast(4).orEmpty(),
                            digitizationId = digitizationId,
                            flag = touchedPayment,
                            googlePayToken = googlePayToken
                        )
                        tokenizationData.value = data
                        Success(data)
                    }
                    is Failure -> activationResult
                }
            }
            is Failure -> credentialsResult
        }

        // On success, loading stays true while the screen runs the Google Pay flow.
        if (tokenizationResult is Success) {
            events.emit(TokenizationDataReady(tokenizationResult.value))
        }
        if (tokenizationResult is Failure) {
            loadingState.value = false
            showScreen(ScreenType.GOOGLE_PAY_ERROR, clear = true)
            cardLogger.logError(tokenizationResult.error.toString(), card)
        }
    }

    /**
     * Reads the card from the current screen state, which is the fetched or activated card rather
     * than the constructor's card. If there is no data, card or uuid, it returns without doing
     * anything.
     */
    private fun revertOnlinePaymentsBackIfNeeded() {
        val data = screenState.value.tokenizationData ?: return
        val card = data.card ?: return
        val uuid = card.uuid ?: return
        val touchedPayment = data.flag

        viewModelScope.launch {
            if (touchedPayment) {
                cardRepository.setCardActive(uuid, false)
            }
        }
    }

    override fun onGooglePayButtonClick() {
        viewModelScope.launch {
            prepareTokenization()
        }
    }

    /**
     * Canceled is matched by equality, Error and Success by type. Each branch calls
     * revertOnlinePaymentsBackIfNeeded, so online payments switched on here are turned off again
     * even after a successful tokenization.
     */
    override fun onTokenizeGooglePayResult(result: TokenizationResult) {
        viewModelScope.launch {
            when {
                result == TokenizationResult.Canceled -> {
                    revertOnlinePaymentsBackIfNeeded()
                    loadingState.value = false
                }

                result is TokenizationResult.Error -> {
                    revertOnlinePaymentsBackIfNeeded()
                    loadingState.value = false
                    showDialog(DialogData(result.error, isCancelable = true))
                    cardLogger.logError(result.error, card)
                }

                result is TokenizationResult.Success -> {
                    cardLogger.logSuccess(card)
                    navigateTo(ScreenType.GOOGLE_PAY_SUCCESS)

                    // This call must come before tokenizationData is cleared, because the revert
                    // reads that data through screenState.
                    revertOnlinePaymentsBackIfNeeded()
                    loadingState.value = false
                    tokenizationData.value = null
                    events.emit(TokenizationDone())
                }
            }
        }
    }

    /**
     * Starts the identification check each time the owner reaches the created state.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        checkForIdentification()
    }
}
