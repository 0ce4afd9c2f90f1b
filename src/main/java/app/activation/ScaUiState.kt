package app.activation

/**
 * Represents the possible states of the SCA authentication UI for Compose.
 */
sealed class ScaUiState {

}
