/*
 * Backs the KYC onboarding screen and reports one-shot effects to it through a shared flow. Each
 * resume opens verification again while the user is still unverified, and dismissing emits a
 * Dismissed effect.
 */
package hr.vellenex.kyc.onboarding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.wallet3.KycService
import app.logging.Logger
import verification.openVerification

internal class KycOnboardingViewModel(
    private val kycRepository: KycService,
) : KycOnBoardingBase() {

    override val effects get() = verificationFlow

    /**
     * There is no replay or buffer, so an effect emitted while nothing collects `effects` is
     * dropped rather than delivered later.
     */
    private val verificationFlow = MutableSharedFlow<KycOnBoardingEffect>()

    override fun dismissScreen() {
        viewModelScope.launch {
            verificationFlow.emit(KycOnBoardingEffect.Dismissed)
        }
        Logger.debug("KYC OnBoarding - Verify profile")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Checked on every resume, so returning from verification without completing it opens
        // verification again.
        if (!kycRepository.isVerified.value)
            openVerification()
    }

    companion object {
        val basePrice = PriceWithCents(15000, Currency.EUR)
        val premiumPrice = PriceWithCents(15000, Currency.EUR)
        val standardPrice = PriceWithCents(15000, Currency.EUR)
    }
}
