package app.navigation

/**
 * Compose overlays
 */
interface Overlay
