package app.navigation

import androidx.annotation.IdRes

/**
 * Opens home, optionally offering biometric unlock, on the tab of selectedItem when given.
 */
data class HomeAction(
    val isShouldDisplayBiometricsPopup: Boolean = false,
    @IdRes val selectedItem: Int? = null,
) : NavDestination
