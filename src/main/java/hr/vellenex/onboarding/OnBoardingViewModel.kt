/*
 * Declares the onboarding view model contract, made of a state flow, an event flow and user
 * actions, and implements it over the prompts pending at construction. Each action either advances
 * through those prompts with advancePage or ends onboarding with completeOnboarding.
 * completeOnboarding emits OnBoardingFinished and sets the welcome-modal flag. Events are emitted
 * from viewModelScope coroutines on a SharedFlow with no replay, so an event emitted while nothing
 * collects is lost.
 */
package hr.vellenex.onboarding

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import prompts.pending.PromptSource.PromptType
import androidx.lifecycle.viewModelScope
import app.prefs.PreferenceKeys
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import prompts.pending.PromptSource

abstract class OnBoardingViewModel : ViewModel() {
    abstract val events: SharedFlow<OnBoardingEvent>
    abstract val screenState: StateFlow<ScreenState>

    abstract fun goToNextStep()
    abstract fun goToPreviousStep()

    abstract fun acceptCookies()
    abstract fun declineCookies()
    abstract fun requestNotificationPermission()
    abstract fun onNotificationPermissionResult()
    abstract fun finishOnBoarding()
    abstract fun skipNotificationPermission()
    abstract fun onAppSettingsClosed()

    /**
     * currentStepIndex is the 1-based position of currentStep in the step list, e.g. 2 for the
     * second of 3.
     */
    data class ScreenState(
        val currentStep: PromptType,
        val totalStepsCount: Int,
        val currentStepIndex: Int,
    )

    sealed interface OnBoardingEvent {
        data class OnBoardingFinished(val withWelcomeModal: Boolean) : OnBoardingEvent
        data object ShowAppSettings : OnBoardingEvent
    }
}

internal class OnboardingViewModel(
    private val prefs: PreferenceKeys,
    onBoardingRepository: PromptSource,
) : OnBoardingViewModel() {

    /**
     * Read once. The list must not be empty, since first() below throws otherwise.
     */
    private val steps = onBoardingRepository.pendingPrompts()

    private val state: ScreenState = ScreenState(
        currentStep = steps.first(),
        totalStepsCount = steps.size,
        currentStepIndex = 1
    )

    private val _screenState: MutableStateFlow<ScreenState> = MutableStateFlow(state)
    private val _events = MutableSharedFlow<OnBoardingEvent>()

    override val events: MutableSharedFlow<OnBoardingEvent>
        get() = _events

    override val screenState: MutableStateFlow<ScreenState>
        get() = _screenState

    // Moves to the next step, retrying until the state update wins the race.
    private fun advancePage() {
        // An index equal to the step count means the last step is showing (e.g. 2 of 2), so
        // onboarding ends instead.
        if (screenState.value.currentStepIndex >= steps.size) {
            completeOnboarding()
            return
        }
        // Because the index is 1-based, it also points at the next step. From index 1, steps[1]
        // becomes current and the index becomes 2. compareAndSet retries if the state changed in
        // between.
        do {
            val oldState: ScreenState = screenState.value
        } while (
            !screenState.compareAndSet(
                expect = oldState,
                update = oldState.copy(
                    currentStep = steps[oldState.currentStepIndex],
                    currentStepIndex = oldState.currentStepIndex + 1
                )
            )
        )
    }

    private fun completeOnboarding() {
        viewModelScope.launch {
            // viewModelScope dispatches on Main.immediate, so a call on the main thread reads the
            // flag here before the line below sets it.
            events.emit(
                value = OnBoardingEvent.OnBoardingFinished(
                    withWelcomeModal = !prefs.skipOnBoardingWelcomeModal.value
                )
            )
        }
        prefs.skipOnBoardingWelcomeModal.value = true
    }

    /**
     * Both calls skip every remaining step.
     */
    override fun goToNextStep() = completeOnboarding()
    override fun goToPreviousStep() = completeOnboarding()

    override fun acceptCookies() {
        prefs.cookiesAccepted.value = true
        completeOnboarding()
    }

    override fun declineCookies() {
        // Only a card-ordering step keeps onboarding going. advancePage then shows whichever step
        // is listed next.
        if (steps.contains(PromptType.CARD_ORDERING))
            advancePage()
        else
            completeOnboarding()
    }

    override fun requestNotificationPermission() = advancePage()

    override fun onNotificationPermissionResult() {
        // Does not advance by itself; onAppSettingsClosed does that.
        viewModelScope.launch { events.emit(OnBoardingEvent.ShowAppSettings) }
    }

    override fun finishOnBoarding() = advancePage()

    override fun skipNotificationPermission() {
        prefs.skipOnBoardingNotificationsPermissionStep.value = true
        requestNotificationPermission()
    }

    override fun onAppSettingsClosed() = advancePage()
}
