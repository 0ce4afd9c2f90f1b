/*
 * Immutable onboarding screen values. Every field has a default, so MobilityOnBoardingState()
 * means the first page, no URL, and nothing accepted, visible or activatable.
 */
package mobility.onboarding

data class MobilityOnBoardingState(
  val initialPageIndex: Int = 0,
  val cgpsUrl: String? = null,
  val hasAcceptedAttestation: Boolean = false,
  val hasAcceptedCGPS: Boolean = false,
  val isCGPSCheckboxVisible: Boolean = false,
  val isAttestationCheckboxVisible: Boolean = false,
  val canActivate: Boolean = false,
  val isShowingAttestation: Boolean = false,
)
