package hr.vellenex.wallet.onboarding.subvention

import androidx.lifecycle.ViewModel
import app.prefs.PreferenceKeys

/** The subvention wallet's onboarding: once the user goes on to the wallet's refund requests, it counts as seen. */
class SubventionOnboardingViewModel(private val preferences: PreferenceKeys) : ViewModel() {

    fun start() {
        preferences.hasSeenSubventionOnboarding.value = true
    }
}
