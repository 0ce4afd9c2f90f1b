/*
 * Sealed set of the three activation stages: not activated, activating, activated.
 */
package mobility.onboarding

sealed class ActivationState {
    data object NotActivated : ActivationState()

    data object Activating : ActivationState()

    data object Activated : ActivationState()
}
