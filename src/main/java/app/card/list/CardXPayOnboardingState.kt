/*
 * CardEvent carrying one card together with an OnboardingContext value.
 */
package app.card.list

import app.card.xpay.OnboardingContext
import hr.vellenex.core.remotemodels.card.LunchrCard

class CardXPayOnboardingState(
    val card: LunchrCard,
    val xPayOnBoardingContext: OnboardingContext,
) : CardEvent
