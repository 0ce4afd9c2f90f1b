package app.activation

/**
 * Represents the possible one-time events for the SCA authentication process.
 */
sealed class ScaEvent {
}
