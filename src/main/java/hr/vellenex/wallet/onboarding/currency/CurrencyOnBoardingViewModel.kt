/*
 * Declares the contract for the currency onboarding screen. The UI collects ScreenState from state
 * and NavigationEvent from events, and reports checkbox changes, ignored actions and submit back
 * through the abstract handlers.
 */
package hr.vellenex.wallet.onboarding.currency

import androidx.lifecycle.LiveData
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

abstract class CurrencyOnBoardingViewModel : BaseViewModel() {
    data class ScreenState(
        val isLoading: Boolean,
        val buttonEnabled: Boolean,
    ) {
        companion object {
            /**
             * The screen starts idle, with the button disabled until the checkbox is checked.
             */
            val initial = ScreenState(isLoading = false, buttonEnabled = false)
        }
    }

    sealed class NavigationEvent {
        object Completed : NavigationEvent()
    }

    abstract val events: LiveData<NavigationEvent>
    abstract val state: MutableStateFlow<ScreenState>

    abstract fun onCheckedChanged(isChecked: Boolean)

    abstract fun onIgnoredAction()

    abstract fun onSubmit()

    abstract suspend fun getWalletId(): String
}
