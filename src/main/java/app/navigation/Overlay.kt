package app.navigation

/**
 * Compose overlays
 */
sealed interface Overlay
