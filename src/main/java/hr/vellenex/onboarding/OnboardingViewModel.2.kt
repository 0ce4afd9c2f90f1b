package hr.vellenex.onboarding

import androidx.lifecycle.viewModelScope
import app.prefs.PreferenceKeys
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import prompts.pending.PromptSource
import prompts.pending.PromptSource.PromptType

internal class OnboardingViewModel(
    private val prefs: PreferenceKeys,
    onBoardingRepository: PromptSource,
) : OnBoardingViewModel() {

    /**
     * Construction needs at least one prompt: first() throws NoSuchElementException on an empty
     * list.
     */
    private val steps = onBoardingRepository.pendingPrompts()

    private val state: ScreenState = ScreenState(
        currentStep = steps.first(),
        totalPages = steps.size,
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
            // The shared flow has no replay, so the event is lost if nothing is collecting when it
            // is emitted.
            events.emit(
                value = OnBoardingEvent.OnBoardingFinished(
                    withWelcomeModal = !prefs.onboardingCompleted().value
                )
            )
        }
        prefs.onboardingCompleted().value = true
    }

    override fun goToNextStep() = completeOnboarding()
    override fun goToPreviousStep() = completeOnboarding()

    override fun acceptCookies() {
        prefs.cookiesAccepted().value = true
        completeOnboarding()
    }

    override fun declineCookies() {
        // Declining moves on only when a card ordering step exists; otherwise onboarding ends.
        if (steps.contains(PromptType.CARD_ORDERING))
            advancePage()
        else
            completeOnboarding()
    }

    override fun requestNotificationPermission() = advancePage()

    override fun onNotificationPermissionResult() {
        viewModelScope.launch { events.emit(OnBoardingEvent.ShowAppSettings) }
    }

    override fun finishOnBoarding() = advancePage()

    override fun openAppSettings() {
        prefs.appSettingsOpened().value = true
        requestNotificationPermission()
    }

    override fun dismissWelcomeModal() = advancePage()
}
