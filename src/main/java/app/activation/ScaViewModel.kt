/*
 * Runs a device activation screen as a small state machine in uiState, moving from NotEnrolled to
 * SendSmsState to InputCode. startActivation moves one step forward by showing the number,
 * requesting a code, or submitting the code. cancelActivation moves one step back, or closes the
 * screen from NotEnrolled. The final result comes from the controller's state flow and not from
 * the submit call: ACTIVATED closes with RESULT_OK, UNKNOWN closes with RESULT_CANCELED, and
 * NOT_ACTIVATED resets to NotEnrolled. onCreate has to run first, because it starts the collectors
 * that log state changes and events and that react to activation status.
 */
package app.activation

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.profile.SnackbarData
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import hr.vellenex.core.errors.NetworkUnavailableError
import hr.vellenex.core.errors.SCAError
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.wallet3.ActivationState
import app.wallet3.CardActionController
import app.wallet3.ConfigurationRepository
import app.wallet3.UserSessionManager

internal class ScaViewModel(
    private val scaRepository: CardActionController,
    private val configurationRepository: ConfigurationRepository,
    private val userRepository: UserSessionManager,
    private val logger: ActivationLogger,
) : BaseScaPresenter() {
    /**
     * Read from the cached user on each use, so the user fetched in onResume gives onUserFetched
     * its number.
     */
    private val phoneNumber get() = userRepository.getUser()
        ?.getMaskedPhoneNumber()

    /**
     * The screen always starts at the intro state, whatever the controller's status is, until
     * observeScaStatus receives a value.
     */
    override val uiState: MutableStateFlow<ScaUiState> = MutableStateFlow(NotEnrolled)
    /**
     * One slot with DROP_OLDEST means tryEmit always succeeds and never suspends. An unconsumed
     * event is replaced by a newer one. The UI and observeEvents2 both collect this flow.
     */
    private val eventFlow = MutableSharedFlow<ScaEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun observeEvents(): MutableSharedFlow<ScaEvent> = eventFlow

    /**
     * A blank code returns without touching state. On success nothing changes here, because the
     * ACTIVATED status from observeScaStatus closes the screen.
     */
    private fun submitCode(state: InputCode) = viewModelScope.launch {
        val code = state.activationCode.takeIf { it.isNotBlank() } ?: return@launch
        uiState.value = state.copy(isActivatingDevice = true)
        val result = scaRepository.activateCard(code)
        uiState.value = state.copy(isActivatingDevice = false)
        if (result is Err) {
            val error = result.error
            // NetworkIssue is matched by type because it carries data. The other cases are
            // compared as single objects, and any unlisted error falls back to activationFailed.
            val errorId = when (error) {
                SCAError.CodeExpired -> StringResources.codeExpired
                SCAError.DeviceBlocked -> StringResources.deviceBlocked
                SCAError.IncorrectCode -> StringResources.incorrectCode
                is SCAError.NetworkIssue -> StringResources.networkIssue
                else -> StringResources.activationFailed
            }
            logger.onActivationFailure(error.toString())
            emitSnackbar(SnackbarData(messageResId = errorId, isError = true))
        }
    }

    private fun observeScaStatus() = viewModelScope.launch {
        scaRepository.state.collect { enrollmentState ->
            when (enrollmentState) {
                ActivationState.ACTIVATED -> {
                    // The two cases that close the screen set showBetweenActivities, unlike the
                    // error snackbars shown while the flow continues.
                    val data = SnackbarData(
                        messageResId = StringResources.activated,
                        showBetweenActivities = true
                    )
                    emitSnackbar(data)
                    logger.onActivationSuccess()
                    close(RESULT_OK)
                }

                ActivationState.NOT_ACTIVATED -> {
                    uiState.value = NotEnrolled
                }

                ActivationState.UNKNOWN -> {
                    val data = SnackbarData(
                        messageResId = StringResources.genericError,
                        isError = true,
                        showBetweenActivities = true
                    )
                    emitSnackbar(data)
                    logger.onActivationFailure(null)
                    close(RESULT_CANCELED)
                }
            }
        }
    }

    private fun observeEvents2(): Job = viewModelScope.launch {
        // Only logs help requests. The UI receives the same events through observeEvents.
        eventFlow.collect { event ->
            when (event) {
                GoToHelp -> logger.onHelpRequested()
                is OpenHelpUrl -> logger.onFaqRequested()
            }
        }
    }

    /**
     * On Ok the screen moves to an empty InputCode. On Err it returns to the same SendSmsState
     * with the flag cleared, and requestScaSuspend has already shown the error.
     */
    private fun startSendingCode(sendSmsState: SendSmsState) = viewModelScope.launch {
        uiState.value = sendSmsState.copy(isSendingSms = true)
        val result = requestScaSuspend()
        if (result is Ok) {
            uiState.value = InputCode(isSendingSms = false)
        } else if (result is Err) {
            uiState.value = sendSmsState.copy(isSendingSms = false)
        }
    }

    private fun updateCodeInput(code: String) {
        val current = uiState.value
        // Input is dropped outside InputCode, so SMS content that arrives earlier is ignored.
        if (current !is InputCode) return

        // Keeps only digits and caps the code at 12, e.g. "12-34 56" becomes "123456".
        uiState.value = current.copy(
            activationCode = code
                .filter { it.isDigit() }
                .take(12),
            canActivateDevice = code.any { it.isDigit() }
        )
    }

    /**
     * On success the state is rebuilt as a fresh InputCode, which clears any digits already typed.
     */
    private fun resendCode(state: InputCode) = viewModelScope.launch {
        uiState.value = state.copy(isSendingSms = true)
        val result = requestScaSuspend()
        if (result is Ok) {
            uiState.value = InputCode()
        } else if (result is Err) {
            uiState.value = state.copy(isSendingSms = false)
        }
    }

    // Logs once each time the screen switches to another kind of state.
    private fun observeStateActions() = uiState
        .map { state -> state::class }
        .distinctUntilChanged()
        .map {
            // Edits inside InputCode keep the same class and are suppressed. Going InputCode, then
            // SendSmsState, then InputCode logs onCodeEntered twice.
            when (it) {
                NotEnrolled::class -> logger.onActivationIntro()
                SendSmsState::class -> logger.onPhoneNumberEntered()
                InputCode::class -> logger.onCodeEntered()
                else -> Unit
            }
        }
        .launchIn(viewModelScope)

    /**
     * Shared by both send paths. It reports the outcome with a snackbar and a log entry, and also
     * returns the result unchanged to the caller.
     */
    private suspend fun requestScaSuspend() = scaRepository.requestNewCode()
        .also {
            when (it) {
                is Err -> {
                    val errorId = when (it.error) {
                        NetworkUnavailableError -> StringResources.networkUnavailable
                        else -> StringResources.genericError
                    }
                    logger.onActivationFailure(it.error.toString())
                    emitSnackbar(SnackbarData(messageResId = errorId, isError = true))
                }

                is Ok -> {
                    emitSnackbar(SnackbarData(messageResId = StringResources.codeSent))
                }
            }
        }

    override fun startActivation() {
        when (val currentState = uiState.value) {
            NotEnrolled -> {
                uiState.value = SendSmsState(phoneNumber)
            }

            is SendSmsState -> startSendingCode(currentState)
            is InputCode -> submitCode(currentState)
        }
    }

    /**
     * Stepping back from InputCode discards the entered code and reads the cached phoneNumber
     * again.
     */
    override fun cancelActivation() {
        when (val currentState = uiState.value) {
            NotEnrolled -> {
                close(RESULT_CANCELED)
                logger.onActivationCancel()
            }

            is SendSmsState -> {
                uiState.value = NotEnrolled
            }

            is InputCode -> {
                uiState.value = SendSmsState(phoneNumber)
            }
        }
    }

    /**
     * Only filters and stores the digits. Activation runs later, when startActivation is called
     * while in InputCode.
     */
    override fun submitCode(code: String) {
        updateCodeInput(code)
    }

    override fun openFaq() {
        viewModelScope.launch {
            // first() takes the current configuration. A null configuration or a missing faq value
            // emits nothing.
            val faqAddress = configurationRepository.configurationState.first()
                ?.urls
                ?.faq
                ?: return@launch
            eventFlow.tryEmit(OpenHelpUrl(faqAddress))
        }
    }

    override fun sendSmsContent(content: String) {
        // The whole first run of digits is taken, e.g. "Code 4821 expires" gives "4821", then
        // updateCodeInput caps it at 12. Content without digits changes nothing.
        val activationCode = Regex("\\d+").find(content)
            ?.groupValues
            ?.first()

        activationCode?.let(::updateCodeInput)
    }

    override fun goToHelp() {
        eventFlow.tryEmit(GoToHelp)
    }

    override fun retry() {
        // Resending is only possible from InputCode; in other states the call is ignored.
        val currentState = uiState.value as? InputCode ?: return
        logger.onCodeSendAgain()
        resendCode(currentState)
    }

    /**
     * These collectors run in viewModelScope until the ViewModel is cleared.
     */
    override fun onCreate(owner: LifecycleOwner) {
        observeStateActions()
        observeEvents2()
        observeScaStatus()
    }

    override fun onResume(owner: LifecycleOwner) {
        // The user is fetched again on every resume. An Err result skips the phone number check.
        viewModelScope.launch {
            val result = userRepository.fetchUser()
            if (result is Ok) {
                onUserFetched()
            }
        }
    }

    fun onUserFetched() {
        // With no masked phone number, the code cannot be sent, so goToHelp emits GoToHelp.
        if (phoneNumber == null) goToHelp()
    }
}
