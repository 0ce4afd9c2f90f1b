/*
 * Declares the contract for the onboarding view model: streams of screen state, document load
 * state and activation events, plus actions for consent, attestation display and activation.
 */
package mobility.onboarding

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class MobilityOnBoardingViewModel : BaseViewModel() {
  abstract val uiEvents: StateFlow<ActivationState?>
  abstract val documentState: StateFlow<LoadState>
  abstract fun setCgpsAccepted(checked: Boolean)
  abstract fun activate()
  abstract fun setAttestationAccepted(checked: Boolean)
  abstract fun dismissAttestation()
  abstract fun showAttestation()
  abstract val state: Flow<MobilityOnBoardingState>
}
