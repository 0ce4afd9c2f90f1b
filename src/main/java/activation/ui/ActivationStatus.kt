/*
 * Five status values; ActivationUiState keeps the current one in a MutableState.
 */
package activation.ui

enum class ActivationStatus {
    IDLE,
    TAPING,
    LOADING,
    ERROR,
    SUCCESS
}
