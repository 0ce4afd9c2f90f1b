/*
 * Overlay for Navigator.renderOverlay that carries a single update-click callback.
 */
package app.navigation

data class AppUpdateBanner(val onUpdateClicked: () -> Unit): Overlay
