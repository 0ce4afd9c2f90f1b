/*
 * Emits a CardXPayOnboardingState for the held card to the view model's effects, tagged with
 * OnboardingContext.FROM_GOOGLE_WALLET.
 */
package hr.vellenex.feature.card.list

import app.card.xpay.OnboardingContext
import app.card.list.CardXPayOnboardingState
import hr.vellenex.core.remotemodels.card.LunchrCard

private class GoogleWalletEmitter(
    private val viewModel: CardListViewModel,
    private val card: LunchrCard,
) {
    suspend operator fun invoke() {
        // Only the onboarding context differs from SamsungWalletEmitter, so changes to one usually
        // belong in both.
        viewModel.effects.emit(
            CardXPayOnboardingState(
                card = card,
                onboardingContext = OnboardingContext.FROM_GOOGLE_WALLET,
            )
        )
    }
}
