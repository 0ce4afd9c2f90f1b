/*
 * Renders the top-up flow one step at a time. AnimatedContent swaps between the amount editor, the
 * card picker, the configured home summary and the link-card prompt according to step. Every step
 * reads from the one shared screen state and forwards user actions to the callbacks passed in. The
 * submitButtonState OverlayState decides whether each step's main button is shown, enabled or
 * loading. The onboarding and onboarded variants of the amount and card steps share the same
 * content, and any other step renders nothing.
 */
package hr.vellenex.feature.card.topup

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import app.common.isTrue
import app.topup.TopUpOnboardingStep
import app.topup.ScreenState as TopUpScreenState
import card.topup.composables.TopupConfigurationScreenContent
import card.topup.composables.TopupOverrunScreenContent
import card.topup.composables.TopupSelectCardContent
import card.topup.composables.TopupLinkCardScreen
import hr.vellenex.core.remotemodels.cashin.CreditCard

@Composable
internal fun Screen(
    step: TopUpOnboardingStep,
    state: TopUpScreenState,
    onAddCard: () -> Unit,
    onCardSelected: (CreditCard) -> Unit,
    onCardConfirmed: (CreditCard) -> Unit,
    onAmountChanged: (TextFieldValue) -> Unit,
    onSubmit: () -> Unit,
    onLinkCard: () -> Unit,
    onBack: () -> Unit,
    onEditCard: () -> Unit,
    onEditAmount: () -> Unit,
    onSave: () -> Unit,
    onDisable: () -> Unit,
    onInfoClick: () -> Unit,
) {
    // The outgoing content slides only half its width while the incoming content slides the full
    // width. On a 1080 px container the old step moves 540 px as the new one crosses all 1080.
    AnimatedContent(
        targetState = step,
        label = "Slide",
        transitionSpec = {
            val slideRight =
                slideIntoContainer(SlideDirection.Right) togetherWith
                        slideOutOfContainer(
                            SlideDirection.Right,
                            targetOffset = { width -> width / 2 })

            val slideLeft =
                slideIntoContainer(SlideDirection.Left) togetherWith
                        slideOutOfContainer(
                            SlideDirection.Left,
                            targetOffset = { width -> width / 2 })

            // Going to the home step slides right, every other step slides left
            when (targetState) {
                TopUpOnboardingStep.OnboardedHome -> slideRight
                else -> slideLeft
            }
        }
    ) { step ->
        when (step) {
            // Hidden disables the amount field's action. isLoading uses data-class equality, so
            // Visible(false) gives an enabled, non-loading button and Visible(true) gives an
            // enabled, loading one.
            TopUpOnboardingStep.OnboardedAmountConfig,
            TopUpOnboardingStep.OnboardingAmountConfig -> TopupOverrunScreenContent(
                value = state.chosenAmount,
                label = state.amountLabel,
                minValue = state.topupLimitAmount.minAmount,
                maxValue = state.topupLimitAmount.maxAmount,
                enabled = state.submitButtonState != OverlayState.Hidden,
                isLoading = state.submitButtonState == OverlayState.Visible(isLoading = true),
                onBackPressed = onBack,
                onValueChanged = onAmountChanged,
                onDone = onSubmit,
            )

            TopUpOnboardingStep.OnboardedCardConfig,
            TopUpOnboardingStep.OnboardingCardConfig -> TopupSelectCardContent(
                cards = state.allCards,
                selectedCard = state.selectedCard,
                isButtonEnabled = !(state.submitButtonState as? OverlayState.Visible)?.isLoading.isTrue,
                onCardValidated = {
                    state.selectedCard?.let {
                        // The confirm action forwards the selected card only when one exists. With
                        // no card selected, tapping it does nothing.
                        onCardConfirmed.invoke(it)
                    }
                },
                onBackPressed = onBack,
                onAddCardClicked = onAddCard,
                onCardClicked = onCardSelected,
            )

            TopUpOnboardingStep.OnboardedHome -> {
                // The label falls back to an empty string when no card is selected. The warning is
                // shown only when cardNameRes holds a string resource id. The save button appears
                // for both Visible states and is hidden for Hidden.
                TopupConfigurationScreenContent(
                    value = state.selectedCard?.displayLabel ?: "",
                    warning = state.cardNameRes?.let { stringResource(id = it) },
                    price = state.chosenAmount,
                    isSaveLoading = (state.submitButtonState as? OverlayState.Visible)?.isLoading.isTrue,
                    saveVisible = state.submitButtonState is OverlayState.Visible,
                    onBackPressed = onBack,
                    onCardClicked = onEditCard,
                    onOverrunLimitClicked = onEditAmount,
                    onSaveClicked = onSave,
                    onDisableClicked = onDisable,
                    onLearnMoreClicked = onInfoClick,
                )
            }

            TopUpOnboardingStep.OnboardingHome -> {
                // Passing null for onLaterClicked leaves this prompt with no later action on this
                // path.
                TopupLinkCardScreen(
                    cardDesign = state.cardDesign,
                    onLearnMoreClicked = onInfoClick,
                    onAssociateBankCardClicked = onLinkCard,
                    onLaterClicked = null,
                )
            }

            else -> {}
        }
    }
}
