/*
 * Runs a consent flow that moves through three screen states (Idle, then Requesting, then
 * CodeEntry): an SMS is requested, the user types the received code, and the code is sent to
 * enroll. requestConsent moves the flow forward and cancelConsent moves it back one step.
 * Repository calls run in viewModelScope coroutines and then write uiState and show messages.
 * onCreate must run first, because it starts the collectors that log screen and event changes and
 * close the screen when activationState settles.
 */
package hr.vellenex.sca

import alerts.Alert
import alerts.SpecificAlert
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import base.UiMessage
import base.finish
import base.showMessage
import data.ActivationState
import data.ConfigurationRepository
import data.ExpiredCode
import data.InvalidCode
import data.NetworkFailure
import data.RateLimited
import data.ScaRepository
import data.UserRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.resources2.StringResources as Strings
import results.Failure
import results.Ok
import results.Result
import scaui.CodeEntry
import scaui.Idle
import scaui.OpenUrl
import scaui.Refresh
import scaui.Requesting
import scaui.ScaEvent
import scaui.ScaLogger
import scaui.ScaUiState

class SCAViewModelImpl(
    private val scaRepository: ScaRepository,
    private val configurationRepository: ConfigurationRepository,
    private val userRepository: UserRepository,
    private val logger: ScaLogger
): SCAViewModel() {

    /**
     * Read once when the view model is built, so a later refreshUser does not change it.
     */
    private val phone = userRepository.getUser()?.phone
    override val uiState = MutableStateFlow<ScaUiState>(Idle)
    /**
     * One extra slot with DROP_OLDEST means tryEmit never fails; a newer event pushes out an older
     * one that the collector has not yet taken.
     */
    override val events = MutableSharedFlow<ScaEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private fun listenToActivationChange() = viewModelScope.launch {
        scaRepository.activationState.collect {
            when (it) {
                // This is the only place in the class that closes the screen after a successful
                // enroll.
                ActivationState.ACTIVATED -> {
                    showTransient(
                        message = UiMessage(messageRes = Strings.activationSuccess, persistent = true),
                    )
                    logger.trackActivationSuccess()
                    finish(-1)
                }
                // Drops any Requesting or CodeEntry progress and returns to the starting screen.
                ActivationState.NOT_ACTIVATED -> uiState.value = Idle
                ActivationState.UNKNOWN -> {
                    showTransient(
                        message = UiMessage(messageRes = Strings.genericError, isError = true, persistent = true)
                    )
                    logger.logError(null)
                    finish(0)
                }
            }
        }
    }

    private fun listenToEventsChange() = viewModelScope.launch {
        events.collect {
            when (it) {
                is OpenUrl -> logger.trackKnowMoreOpened()
                Refresh -> logger.trackRefresh()
                else -> Unit
            }
        }
    }

    /**
     * Mapping to the class means copies of the same state, such as CodeEntry with code "1" and
     * then "12", log nothing; only a change of state type logs.
     */
    private fun listenToScreenStateChange() = uiState.map { it::class }.distinctUntilChanged().map {
        when(it) {
            CodeEntry::class -> logger.trackCodeEntryScreen()
            Idle::class -> logger.trackIdleScreen()
            Requesting::class -> logger.trackRequestingScreen()
            else -> Unit
        }
    }.launchIn(viewModelScope)

    // Keeps only the digits of the input, at most 12 of them.
    private fun updateCode(code: String) {
        // Input that arrives outside CodeEntry is ignored.
        val currentState = uiState.value as? CodeEntry ?: return
        val numericCode = code.filter { it.isDigit() }
        // canSubmit checks the filtered string before trimming, so "a1b2" gives code "12" and
        // canSubmit true, while "abc" gives "" and false.
        uiState.value = currentState.copy(
            code = numericCode.take(12),
            canSubmit = numericCode.isNotEmpty()
        )
    }

    private fun sendSmsOnRetry(currentState: CodeEntry) = viewModelScope.launch {
        // On success a fresh CodeEntry clears any typed code; on failure the earlier state comes
        // back with the flag reset.
        uiState.value = currentState.copy(isSending = true)
        val result = sendSms()
        when (result) {
            is Ok -> uiState.value = CodeEntry()
            is Failure -> uiState.value = currentState.copy(isSending = false)
        }
    }

    private fun sendSmsOnEntry(currentState: Requesting) = viewModelScope.launch {
        // A successful send is what moves the flow from Requesting to CodeEntry.
        uiState.value = currentState.copy(isLoading = true)
        val result = sendSms()
        when (result) {
            is Ok -> uiState.value = CodeEntry(isSending = false)
            is Failure -> uiState.value = currentState.copy(isLoading = false)
        }
    }

    /**
     * Shows the success or error message itself and returns the repository result unchanged, so
     * callers only choose the next state.
     */
    private suspend fun sendSms(): Result<Alert, Unit> {
        val result = scaRepository.requestSms()
        when (result) {
            is Ok -> showMessage(Strings.smsSent)
            is Failure -> {
                val alert = result.error
                val messageRes =
                    if (alert == SpecificAlert) Strings.specificAlertError else Strings.genericError
                logger.logError(alert.toString())
                showTransient(UiMessage(messageRes = messageRes, isError = true))
            }
        }
        return result
    }

    private fun enroll(currentState: CodeEntry) = viewModelScope.launch {
        val code = currentState.code
        // A null or blank code leaves the state untouched.
        if (code.isNullOrBlank()) return@launch
        uiState.value = currentState.copy(isEnrolling = true)
        val result = scaRepository.enroll(code)
        // The earlier state is restored whatever the outcome; on success nothing else happens
        // here.
        uiState.value = currentState.copy(isEnrolling = false)
        when (result) {
            is Failure -> {
                val error = result.error
                // Single error objects are matched by equality, and NetworkFailure is matched by
                // type.
                val messageRes = when {
                    error == InvalidCode -> Strings.invalidCodeError
                    error == ExpiredCode -> Strings.expiredCodeError
                    error == RateLimited -> Strings.rateLimitedError
                    error is NetworkFailure -> Strings.networkError
                    else -> Strings.enrollError
                }
                logger.logError(error.toString())
                showTransient(UiMessage(messageRes = messageRes, isError = true))
            }
            else -> Unit
        }
    }

    /**
     * Each call moves the flow one step: Idle shows the phone, Requesting sends the SMS, and
     * CodeEntry submits the code.
     */
    override fun requestConsent() {
        val currentState = uiState.value
        when {
            (currentState == Idle) -> {
                uiState.value = Requesting(phone)
            }
            (currentState is Requesting) -> {
                sendSmsOnEntry(currentState)
            }
            (currentState is CodeEntry) -> {
                enroll(currentState)
            }
        }
    }

    /**
     * Steps back one state; only from Idle does it close the screen with 0 and log the cancel.
     */
    override fun cancelConsent() {
        val currentState = uiState.value
        when {
            (currentState == Idle) -> {
                finish(0)
                logger.trackCancel()
            }
            (currentState is Requesting) -> {
                uiState.value = Idle
            }
            (currentState is CodeEntry) -> {
                uiState.value = Requesting(phone = phone)
            }
        }
    }

    /**
     * Only updates the stored code; enrolling waits for requestConsent.
     */
    override fun submitCode(code: String) {
        updateCode(code = code)
    }

    override fun onKnowMoreClicked() {
        viewModelScope.launch {
            // first() takes the current configuration; a null configuration or URL emits nothing.
            val newUrl = configurationRepository.configuration.first()?.urls?.knowMoreUrl
            if (newUrl != null) {
                events.tryEmit(OpenUrl(newUrl))
            }
        }
    }

    override fun onInputChanged(content: String) {
        // Only the first run of digits is used, so "code 123-456" becomes "123".
        Regex("\\d+").find(content)?.groupValues?.firstOrNull()?.let {
            updateCode(code = it)
        }
    }

    override fun refresh() {
        events.tryEmit(Refresh)
    }

    override fun dismiss() {
        // Resending works only while a code is being entered.
        val currentState = uiState.value as? CodeEntry ?: return
        logger.trackResendSms()
        sendSmsOnRetry(currentState = currentState)
    }

    override fun onCreate(owner: LifecycleOwner) {
        listenToScreenStateChange()
        listenToEventsChange()
        listenToActivationChange()
    }

    /**
     * Refreshes the user on every resume; only an Ok result goes on to check the phone.
     */
    override fun onResume(owner: LifecycleOwner) {
        viewModelScope.launch {
            val result = userRepository.refreshUser()
            when (result) {
                is Ok -> requestPhoneIfMissing()
                else -> Unit
            }
        }
    }

    fun requestPhoneIfMissing() {
        // Checks the phone captured at construction and emits Refresh, which the events collector
        // logs.
        if (phone == null) {
            refresh()
        }
    }
}
