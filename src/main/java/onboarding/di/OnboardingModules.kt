package onboarding.di

import Ng.e
import Ng.g
import Rg.f
import Wg.b
import app.prefs.PreferenceKeys
import hr.vellenex.onboarding.OnBoardingViewModel
import hr.vellenex.onboarding.OnboardingViewModel
import prompts.pending.PromptSource

val onboardingModule = Xg.b_2.b {
        // Registered under OnboardingViewModel; both dependencies are resolved when the definition
        // runs, and the result is also reachable as OnBoardingViewModel.
        Pg.a_2(
            Ng.a_2(
                Vg.c_2.a(),
                OnboardingViewModel::class,
                null,
                { _ ->
                    OnboardingViewModel(b(PreferenceKeys::class, null, null), b(PromptSource::class, null, null))
                },
                Ng.d_2.Factory,
                emptyList(),
            )
        ).also { f(it) }.let {
            // also bind the definition under OnBoardingViewModel
            Sg.a_2.b(Ng.e_2(this, it)) { g(e() + OnBoardingViewModel::class) }
        }
        single<placeholder.Tracker> { placeholder.NoOpHandler() }
    }
