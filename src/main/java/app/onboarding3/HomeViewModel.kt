/*
 * Contract for the home screen view model: observable screen state plus calls to hide or show
 * onboarding.
 */
package app.onboarding3

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class HomeViewModel : BaseViewModel(){

  abstract val state: StateFlow<JalviliaHomeScreenState>
  abstract fun dismissOnboarding()
  abstract fun showOnboarding()
}
