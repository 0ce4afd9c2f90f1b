package hr.vellenex.feature.card.list

import app.card.xpay.OnboardingContext
import app.card.list.CardXPayOnboardingState
import hr.vellenex.core.remotemodels.card.LunchrCard

private class SamsungWalletEmitter(
    private val viewModel: CardListViewModel,
    private val card: LunchrCard,
) {
    /**
     * Differs from GoogleWalletEmitter only by onboarding context, so onboarding can tell which
     * wallet started it.
     */
    suspend operator fun invoke() {
        viewModel.effects.emit(
            CardXPayOnboardingState(
                card = card,
                onboardingContext = OnboardingContext.FROM_SAMSUNG_WALLET,
            )
        )
    }
}
