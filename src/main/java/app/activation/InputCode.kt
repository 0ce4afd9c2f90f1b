/*
 * Immutable ScaUiState of the typed code plus progress flags; by default only input is enabled.
 */
package app.activation

data class InputCode(
    val activationCode: String = "",
    val canActivateDevice: Boolean = false,
    val isSendingSms: Boolean = false,
    val isActivatingDevice: Boolean = false,
    val canInputActivationCode: Boolean = true
) : ScaUiState()
