/*
 * Clears the stored credit card each time the observed lifecycle owner resumes, and keeps a FAQ
 * URL taken from configuration.
 */
package app.onboarding.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.profile.BaseViewModel
import app.wallet3.ConfigurationRepository
import app.wallet3.UserSessionManager

class ConfigurationLifecycleObserver(
    private val userRepository: UserSessionManager,
    private val configurationRepository: ConfigurationRepository
): BaseViewModel(), DefaultLifecycleObserver{
     /**
      * Read once at construction, so later configuration updates are not seen; a null state, URLs
      * or field gives an empty string.
      */
     val baseUrl =
        configurationRepository.configurationState.value
            ?.urls
            ?.faqMealVoucherLimit
            .orEmpty()

    override fun onResume(owner: LifecycleOwner) {
        userRepository.clearCreditCard()
    }

}
