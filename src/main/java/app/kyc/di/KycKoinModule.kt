/*
 * Declares the Koin module that supplies KYC types: a KycBaseViewModel built from caller
 * parameters plus dependencies resolved from the container, a KycOnBoardingBase backed by
 * KycOnboardingViewModel, and one shared KycEvents logger.
 */
package app.kyc.di

import android.content.Intent
import hr.vellenex.kyc.KycLifecycleObserver as KycBaseViewModel
import hr.vellenex.kyc.KycRedirectData
import hr.vellenex.kyc.KycViewModel
import hr.vellenex.kyc.onboarding.KycOnBoardingBase
import hr.vellenex.kyc.onboarding.KycOnboardingViewModel
import app.kyc.analytics.KycEventLogger
import app.kyc.analytics.KycEvents
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.pot.PotMode

/**
 * Koin destructures the caller's parametersOf values by position, so callers must pass intent,
 * redirect data and pot mode in that order, and any of them may be null.
 */
val module: Module = module {

    // The first three values come from the parameters passed by the caller.
    viewModel<KycBaseViewModel> { (intent: Intent?, redirectData: KycRedirectData?, potMode: PotMode?) ->
        KycViewModel(
            redirectIntent = intent,
            ubbleData = redirectData,
            useCase = potMode,
            userRepository = get(),
            scaRepository = get(),
            environmentResolver = get(),
            kycLogger = get(),
            configurationRepository = get(),
            kycRepository = get(),
            opsToggles = get(),
            khronos = get()
        )
    }

    // Onboarding requests get the onboarding view model, which needs only the KYC service.
    viewModel<KycOnBoardingBase> {
        KycOnboardingViewModel(
            kycRepository = get()
        )
    }

    // One instance is reused by every consumer, and resolution fails unless a logger is registered
    // under the CRASHLYTICS_LOGGER name.
    single<KycEvents> { KycEventLogger(logger = get(named("CRASHLYTICS_LOGGER"))) }
}
