/*
 * Adds the given card to the Google Pay wallet on the device. onCreate starts watching the wallet
 * id: a missing wallet triggers WalletDefaults or a security-error path, and the id is kept for
 * later. startTokenization runs tokenize, which performs an SCA action, requests a card token and,
 * if needed, switches on online payments before publishing TokenizationData. onTokenizationResult
 * handles the wallet's answer, switches automatically enabled online payments back off and resets
 * the loading state. The loading and tokenizationData state flows are merged with the top-up label
 * and add state into uiState.
 */
package hr.vellenex.client.activities.googlepay

import android.app.KeyguardManager
import android.content.Context
import org.koin.core.component.get

import app.analytics2.CardEventTracker
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.wallet3.CardActionController
import app.wallet3.CardService
import app.wallet3.TransactionAction
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.cgps.CgpsType
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.result.Err
import app.result.Ok
import app.resources2.StringResources
import app.profile.SnackbarData
import app.wallet.tokenization.CardNetwork
import wallet.CardSavedEvent
import app.wallet.tokenization.ScreenState
import app.wallet.tokenization.TokenProvider
import app.wallet.tokenization.TokenizationEvent
import app.wallet.tokenization.TokenizedEvent
import app.wallet.tokenization.WalletDefaults
import app.wallet.tokenization.WalletRepository

class GooglePayViewModel(
    private val card: LunchrCard,
    private val cardRepository: CardService,
    private val scaRepository: CardActionController,
    private val cardLogger: CardEventTracker,
    private val googlePayRepository: WalletRepository,
) : TokenizationPresenterBase() {

    private val loading = MutableStateFlow(false)
    /**
     * onStart emits the currently loaded label before any value from observeCgps, then dismisses
     * it, so the label is shown once even if no further value arrives.
     */
    private val topUpFlow: Flow<String?> = cgpsService.observeCgps(CgpsType.SMARTCARD_TOPUP).onStart {
        emit(cgpsService.loadCgpsLabel(CgpsType.SMARTCARD_TOPUP))
        cgpsService.dismissCgps()
    }

    /**
     * The value stays null until something collects this flow; observeSetup does, so tokenize
     * reads null before onCreate has run.
     */
    private val googlePayFlow = googlePayRepository.observeDeviceId()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val tokenizationData = MutableStateFlow<TokenizationData?>(null)

    /**
     * combine emits only after all four sources have emitted at least once; until then collectors
     * see the empty ScreenState().
     */
    override val uiState = combine(
        loading,
        topUpFlow,
        tokenizationData,
        googlePayRepository.observeAddState(card),
    ) { isLoading, topUp, data, addState ->
        googlePayRepository.observeAddState(card)
        ScreenState(isLoading, topUp, card, addState, data)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), ScreenState())

    /**
     * With one extra buffer slot and DROP_OLDEST, emit never suspends; an undelivered older event
     * is replaced by a newer one, and with no collector an event is lost.
     */
    override val tokenizationEvents = MutableSharedFlow<TokenizationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private fun dismissLoading() {
        loading.value = false
    }

    /**
     * Google Pay needs an active wallet on the device. While there is none, [onWalletMissing] asks
     * for one; Google Pay creates a wallet only on a device protected by a screen lock, so an
     * unprotected device gets the security error instead.
     */
    private suspend fun observeSetup(onShowCardSecurityErrorDialog: () -> Unit, onWalletMissing: suspend () -> Unit) = coroutineScope {
        // googlePayFlow keeps the id that tokenize reads while it is collected; its first null is only a placeholder,
        // so the wallet's own answers decide whether one is missing.
        launch { googlePayFlow.collect() }
        // A non-null id means a wallet exists, so only null values lead to the screen-lock check.
        googlePayRepository.observeDeviceId().collect { walletId ->
            if (walletId != null) return@collect
            // getSystemService can return null, and the == true test then treats the device as
            // unsecured.
            val keyguard = get<Context>().getSystemService(KeyguardManager::class.java)
            if (keyguard?.isDeviceSecure == true) onWalletMissing() else onShowCardSecurityErrorDialog()
        }
    }

    private fun startObserving() = viewModelScope.launch {
        // The security-error path only clears loading, while the missing-wallet path emits
        // WalletDefaults so the screen can offer wallet setup.
        observeSetup(
            onShowCardSecurityErrorDialog = { dismissLoading() }
        ) {
            tokenizationEvents.emit(WalletDefaults)
        }
    }

    private suspend fun tokenize() {
        // Without a known wallet id, or when awaitActivation returns false, nothing happens and
        // loading is never set.
        val googlePayCardId = googlePayFlow.value ?: return
        if (!awaitActivation()) return
        loading.value = true

        // The transaction id from this SCA step is the input to issueCardToken, so it must succeed
        // first; every failure below resets loading, shows tokenizationFailed and logs the error.
        val transactionIdResult = scaRepository.handleAction(TransactionAction.GOOGLE_PAY)
        if (transactionIdResult !is Ok) {
            loading.value = false
            showSnackbar(StringResources.tokenizationFailed, isError = true)
            cardLogger.trackGooglePayFailure(transactionIdResult.toString(), card)
            return
        }

        val tokenizedCardResult = cardRepository.issueCardToken(card, transactionIdResult.value)

        val (tokenizedCard, digitizationId) = when (tokenizedCardResult) {
            is Ok -> tokenizedCardResult.value
            is Err -> {
                loading.value = false
                showSnackbar(StringResources.tokenizationFailed, isError = true)
                cardLogger.trackGooglePayFailure(tokenizedCardResult.error.toString(), card)
                return
            }
        }

        // Online payments are switched on first when the card doesn't have them yet.
        val finalCardResult = if (!tokenizedCard.isOnlineEnabled) {
            // The Boolean in the pair records that this flow switched online payments on, which
            // later lets setDefaultCardIfNeeded switch them off again.
            when (val enableResult = cardRepository.setOnlinePaymentsEnabled(card.uuid, true)) {
                is Ok -> enableResult.value to true
                is Err -> {
                    loading.value = false
                    showSnackbar(StringResources.tokenizationFailed, isError = true)
                    cardLogger.trackGooglePayFailure(enableResult.error.toString(), card)
                    return
                }
            }
        } else {
            tokenizedCard to false
        }
        val (finalCard, enabled) = finalCardResult

        // For example, a masked PAN ending in "1234" gives "1234"; a null PAN gives an empty
        // string.
        val pan = finalCard.maskedPan?.takeLast(4) ?: ""
        // Only VISA maps to the Visa network and provider; every other scheme is sent as
        // Mastercard.
        val data = TokenizationData(
            finalCard,
            if (finalCard.scheme == CardScheme.VISA) CardNetwork.CARD_NETWORK_VISA else CardNetwork.CARD_NETWORK_MASTERCARD,
            if (finalCard.scheme == CardScheme.VISA) TokenProvider.TOKEN_PROVIDER_VISA else TokenProvider.TOKEN_PROVIDER_MASTERCARD,
            pan,
            digitizationId,
            enabled,
            googlePayCardId,
        )
        // Stored before the event is emitted, so uiState can carry the same data the event
        // delivers.
        tokenizationData.value = data
        tokenizationEvents.emit(TokenizedEvent(data))
    }

    // Turns online payments back off when tokenization switched them on.
    private fun setDefaultCardIfNeeded() {
        // Reads uiState, which reflects tokenizationData only while uiState is being collected;
        // with no tokenization or no card uuid nothing is launched. The result of the disable call
        // is ignored.
        uiState.value.currentTokenization?.let {
            it.cardUsedForDigitization?.uuid?.let { uuid -> uuid to it.onlinePaymentsAutoEnabled }
        }?.let { (id, autoEnabled) ->
            viewModelScope.launch {
                if (autoEnabled) cardRepository.setOnlinePaymentsEnabled(id, false)
            }
        }
    }

    override fun startTokenization() {
        viewModelScope.launch {
            tokenize()
        }
    }

    override fun onTokenizationResult(result: TokenizationResult) {
        viewModelScope.launch {
            // Every outcome clears loading and calls setDefaultCardIfNeeded, so online payments
            // enabled by this flow are always switched off again.
            when (result) {
                TokenizationResult.Canceled -> {
                    setDefaultCardIfNeeded()
                    loading.value = false
                }

                is TokenizationResult.Error -> {
                    setDefaultCardIfNeeded()
                    loading.value = false
                    // The wallet's error text is shown as is and also logged.
                    emitSnackbar(SnackbarData(message = result.error, isError = true))
                    cardLogger.trackGooglePayFailure(result.error, card)
                }

                is TokenizationResult.Success -> {
                    cardLogger.trackGooglePaySuccess(card)
                    showSnackbar(StringResources.cardAdded)
                    // Called before tokenizationData is cleared, so it still sees the current
                    // tokenization.
                    setDefaultCardIfNeeded()
                    loading.value = false
                    tokenizationData.value = null
                    tokenizationEvents.emit(CardSavedEvent())
                }
            }
        }
    }

    /**
     * Observation must start here for googlePayFlow to hold the wallet id that tokenize needs.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        startObserving()
    }
}
