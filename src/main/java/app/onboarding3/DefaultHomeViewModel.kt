/*
 * Tracks whether the home screen shows onboarding and exposes it as state; dismissing records the
 * intro as seen in the repository, while showing only flips the local flag.
 */
package app.onboarding3

import androidx.lifecycle.viewModelScope
import feature.jalvilia.JalviliaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class DefaultHomeViewModel(
  jalviliaRepository: JalviliaRepository,
) : HomeViewModel() {

  private val repository = jalviliaRepository

  /**
   * Seeded once from the repository's current value, inverted; later changes in the repository are
   * not observed.
   */
  private val onboardingFlag = MutableStateFlow(!repository.introSeenFlow().value)

  /**
   * Eager sharing with an initial value built from the flag keeps state readable before the
   * mapping first runs.
   */
  private val homeState = onboardingFlag.mapLatest { JalviliaHomeScreenState(isShowingOnboarding = it) }
    .stateIn(
      viewModelScope,
      SharingStarted.Eagerly,
      JalviliaHomeScreenState(isShowingOnboarding = onboardingFlag.value),
    )

  override val state: StateFlow<JalviliaHomeScreenState>
    get() = homeState

  override fun dismissOnboarding() {
    repository.markIntroSeen()
    onboardingFlag.value = false
  }

  override fun showOnboarding() {
    onboardingFlag.value = true
  }
}
