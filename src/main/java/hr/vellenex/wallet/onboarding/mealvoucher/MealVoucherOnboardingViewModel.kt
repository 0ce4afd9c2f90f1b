/*
 * Supplies the meal-voucher info URL to the onboarding screen and refreshes the user each time the
 * observed lifecycle resumes.
 */
package hr.vellenex.wallet.onboarding.mealvoucher

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import repositories.ConfigurationRepository
import repositories.UserRepository
import viewmodel.BaseViewModel

class MealVoucherOnboardingViewModel(
    private val userRepository: UserRepository,
    private val configurationRepository: ConfigurationRepository
) : BaseViewModel(), DefaultLifecycleObserver {

    /**
     * Read once at construction. If the configuration or its urls are missing then, this stays
     * empty.
     */
    val baseUrl: String = configurationRepository.configuration().value?.urls?.mealVoucherInfo ?: ""

    override fun onResume(owner: LifecycleOwner) {
        userRepository.refresh()
    }

}
