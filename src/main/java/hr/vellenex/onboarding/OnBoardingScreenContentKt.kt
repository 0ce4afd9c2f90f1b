/*
 * Draws the onboarding screen as a full-size column with the theme background, 24 dp side padding
 * and system bar insets. A stepper sits on top when there is more than one step. Below it,
 * AnimatedContent swaps in the view for the current prompt type using OnBoardingContentTransform.
 * Each step only forwards the caller's callbacks. The consent manager and navigator default to
 * instances resolved from Koin.
 */
package hr.vellenex.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.compose.utils.Stepper
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import app.navigation.CardAdvantages
import app.navigation.Navigator
import org.koin.compose.koinInject
import prompts.pending.PromptSource.PromptType
import app.onboarding.CookiesConsentStep
import app.onboarding.NotificationsPermissionStep
import designsystem.theme.AppTheme
import app.ui.common.ignoreParentHorizontalPadding

@Composable
internal fun OnBoardingScreen(
    state: OnBoardingViewModel.ScreenState,
    onNotificationsEnable: () -> Unit,
    onNotificationsSkip: () -> Unit,
    onCookiesFinished: () -> Unit,
    onCardOrdered: () -> Unit,
    onCardOrderedCanceled: () -> Unit,
    onLaterClicked: () -> Unit,
    consentManager: ConsentManager = koinInject(),
    navigator: Navigator = koinInject(),
) {
    // Kept in a value because the card overlay below receives the same amount through
    // ignoreParentHorizontalPadding.
    val horizontalPadding = 24.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .padding(horizontal = horizontalPadding)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With a single prompt no stepper is drawn. currentStepIndex is 1-based, so the first of
        // three steps passes currentStep 1 with steps 3.
        if (state.totalStepsCount > 1) {
            Stepper(
                steps = state.totalStepsCount,
                currentStep = state.currentStepIndex,
                modifier = Modifier.padding(top = 24.dp),
            )
        }

        // The transition runs only when currentStep changes. The block branches on targetStep
        // rather than state.currentStep, so outgoing content keeps drawing its own step while it
        // animates away.
        AnimatedContent(
            targetState = state.currentStep,
            transitionSpec = OnBoardingContentTransform.Instance,
            label = "onboarding",
        ) { targetStep ->
            val stepModifier = Modifier.padding(vertical = 24.dp)

            when (targetStep) {
                PromptType.NOTIFICATIONS_PERMISSION -> {
                    NotificationsPermissionStep(
                        onNotificationsPermissionClicked = onNotificationsEnable,
                        onLaterClicked = onNotificationsSkip,
                        modifier = stepModifier,
                    )
                }
                PromptType.COOKIES -> {
                    // The cookie step gets the injected consent manager as its
                    // sdkComplianceOrchestrator and one callback for any selection.
                    CookiesConsentStep(
                        onCookiesConsentSelected = onCookiesFinished,
                        sdkComplianceOrchestrator = consentManager,
                        modifier = stepModifier,
                    )
                }
                // Card ordering is drawn through the navigator's overlay rather than a step
                // composable.
                PromptType.CARD_ORDERING -> {
                    // All three card outcomes are passed straight back to the caller.
                    navigator.renderOverlay(
                        overlay = CardAdvantages(
                            onCardOrdered = onCardOrdered,
                            onCardOrderedCanceled = onCardOrderedCanceled,
                            onLaterClicked = onLaterClicked,
                        ),
                        modifier = stepModifier.ignoreParentHorizontalPadding(horizontalPadding),
                    )
                }
                else -> {}
            }
        }
    }
}
