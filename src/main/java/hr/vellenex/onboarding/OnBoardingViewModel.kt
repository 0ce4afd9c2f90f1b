package hr.vellenex.onboarding

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import prompts.pending.PromptSource.PromptType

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
    abstract fun openAppSettings()
    abstract fun dismissWelcomeModal()

    /**
     * currentStepIndex goes to Stepper as currentStep. A totalStepsCount of 1 or less hides the
     * stepper. currentStep picks the composable and drives the animation.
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
